// Stands in for retrofit2.converter.gson.GsonConverterFactory under the name AppComponent uses (its constructor is private there).
package converter

import com.google.gson.Gson
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class GsonConverterFactory(gson: Gson) : Converter.Factory() {
    private val real = retrofit2.converter.gson.GsonConverterFactory.create(gson)

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        real.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? = real.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
