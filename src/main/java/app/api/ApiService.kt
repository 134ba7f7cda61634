/*
 * Declares the API's two POST calls, each sent to a full URL passed per call through @Url. Both
 * carry the signed fields appId, appVersion, timestamp, data and sign, and return the raw Response
 * so callers can check the HTTP status before reading RawApiResponse.
 */
package app.api

import com.lorrolia.app.network.model.RawApiResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface ApiService {
    @FormUrlEncoded
    @POST
    suspend fun request(
        @Url url: String,
        @Field("appId") appId: String,
        @Field("appVersion") appVersion: String,
        @Field("timestamp") timestamp: String,
        @Field("data") data: String,
        @Field("sign") sign: String
    ): Response<RawApiResponse>

    /**
     * Sends the same five fields as request, here as multipart RequestBody parts, plus the image
     * part img.
     */
    @Multipart
    @POST
    suspend fun upload(
        @Url url: String,
        @Part("appId") appId: RequestBody,
        @Part("appVersion") appVersion: RequestBody,
        @Part("timestamp") timestamp: RequestBody,
        @Part("data") data: RequestBody,
        @Part("sign") sign: RequestBody,
        @Part img: MultipartBody.Part
    ): Response<RawApiResponse>
}
