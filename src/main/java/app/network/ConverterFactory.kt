package app.network

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Hands String-typed bodies over as plain text; every other type goes on to Gson. */
class ConverterFactory : Converter.Factory() {
    /**
     * Null hands the type to the next factory. So this one has to be added before Gson, or Gson
     * takes String bodies.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
}
