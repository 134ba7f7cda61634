/*
 * Sends signed requests for each backend action and turns the reply into an ApiResult holding
 * decrypted text. Each endpoint method starts from requestFactory.baseParams(), adds mod, code and
 * its own fields, signs the map, and hands it to execute. execute retries across domainRotator's
 * domains, while executeWithFile sends the same fields as multipart with an image. Both end in
 * parseResponse. domainRotator's index is shared state: a failed attempt advances it, so later
 * calls start from the domain last switched to.
 */
package app.network

import android.content.Context
import app.api.ApiService
import com.lorrolia.app.crypto.CryptoHelper
import com.lorrolia.app.network.model.ApiResult
import com.lorrolia.app.network.model.RawApiResponse
import com.google.gson.Gson
import logging.AppLog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException

/**
 * Under the singleton scope, callers share this instance, so a domain switch made by one request
 * carries over to the next.
 */
@Singleton
class ApiRepository @Inject constructor(
    val apiService: ApiService,
    val requestFactory: ApiRequest,
    val domainRotator: DomainManager,
    val gson: Gson
) {

    /**
     * Every Gson exception is logged with the whole input and turned into null, so a parse failure
     * looks the same as JSON that decodes to null.
     */
    fun <T> parseJson(clazz: Class<T>, json: String): T? {
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            AppLog.logger.exception(e, "Failed to parse JSON: $json")
            null
        }
    }

    /**
     * execute forwards only the appId, appVersion, timestamp, data and sign entries of the signed
     * map. Fields such as mod and code reach the server only through what sign builds, so all of
     * them must be put before sign is called.
     */
    suspend fun fetchHomePage(): ApiResult<String> {
        val params = requestFactory.baseParams().apply {
            put("mod", "index")
            put("code", "homePage")
        }
        val signed = requestFactory.sign(params)
        return execute(signed)
    }

    suspend fun submitTicket(id: String, type: String): ApiResult<String> {
        val params = requestFactory.baseParams().apply {
            put("mod", "msg")
            put("code", "ticket_up")
            put("id", id)
            put("type", type)
        }
        val signed = requestFactory.sign(params)
        return execute(signed)
    }

    suspend fun fetchTicketLog(page: Int): ApiResult<String> {
        val params = requestFactory.baseParams().apply {
            put("mod", "msg")
            put("code", "ticket_log")
            put("page", page)
        }
        val signed = requestFactory.sign(params)
        return execute(signed)
    }

    suspend fun exchangeVipCode(vipCode: String): ApiResult<String> {
        val params = requestFactory.baseParams().apply {
            put("mod", "user")
            put("code", "exchange_vip")
            put("vip_code", vipCode)
        }
        val signed = requestFactory.sign(params)
        return execute(signed)
    }

    suspend fun exchangeAffiliate(aff: String): ApiResult<String> {
        val params = requestFactory.baseParams().apply {
            put("mod", "user")
            put("code", "exchangeAFF")
            put("aff", aff)
        }
        val signed = requestFactory.sign(params)
        return execute(signed)
    }

    suspend fun fetchInviteList(page: Int): ApiResult<String> {
        val params = requestFactory.baseParams().apply {
            put("mod", "user")
            put("code", "invite_list")
            put("page", page)
        }
        val signed = requestFactory.sign(params)
        return execute(signed)
    }

    suspend fun requestSmsCode(countryCode: String, mobile: String, type: Int): ApiResult<String> {
        val params = requestFactory.baseParams().apply {
            put("mod", "msg")
            put("code", "getCode")
            put("mobile", mobile)
            put("country_code", countryCode)
            put("type", type)
        }
        val signed = requestFactory.sign(params)
        return execute(signed)
    }

    suspend fun login(username: String, password: String, type: String): ApiResult<String> {
        val params = requestFactory.baseParams().apply {
            put("mod", "user")
            put("code", "userLogin")
            put("username", username)
            put("type", type)
            put("pwd", password)
        }
        val signed = requestFactory.sign(params)
        return execute(signed)
    }

    /**
     * Unlike the other endpoints, no code entry is added, and amount and orderType go into the map
     * even when null.
     */
    suspend fun createPayment(amount: String?, orderType: String?): ApiResult<String> {
        val params = requestFactory.baseParams().apply {
            put("mod", "pay")
            put("order_type", orderType)
            put("amount", amount)
        }
        val signed = requestFactory.sign(params)
        return execute(signed)
    }

    suspend fun validateSmsCode(
        countryCode: String,
        mobile: String,
        type: Int,
        vCode: String,
        systemInfo: String
    ): ApiResult<String> {
        val params = requestFactory.baseParams().apply {
            put("mod", "msg")
            put("code", "validateCode")
            put("country_code", countryCode)
            put("mobile", mobile)
            put("v_code", vCode)
            put("msg_systemVer", systemInfo)
            put("type", type)
        }
        val signed = requestFactory.sign(params)
        return execute(signed)
    }

    suspend fun sendAdsLog(id: String, type: String): ApiResult<String> {
        val params = requestFactory.baseParams().apply {
            put("mod", "ads")
            put("code", "ads_log")
            put("id", id)
            put("type", type)
        }
        val signed = requestFactory.sign(params)
        return execute(signed)
    }

    /**
     * There are three outcomes. A non-success reply becomes an error with its errcode. A success
     * with null or empty data becomes success(""), not an error. Otherwise data is decrypted, and
     * a null from CryptoHelper becomes an error carrying the reply's errcode plus "Decryption
     * failed". The decrypted text is logged in full at debug level.
     */
    fun parseResponse(raw: RawApiResponse): ApiResult<String> {
        if (!raw.isSuccess) {
            AppLog.logger.warn("API error code: ${raw.errcode}")
            return ApiResult.error(raw.errcode)
        }

        val encryptedData = raw.data
        if (encryptedData.isNullOrEmpty()) {
            AppLog.logger.warn("Response data is empty")
            return ApiResult.success("")
        }

        val decrypted = CryptoHelper.decrypt(encryptedData)
        if (decrypted == null) {
            AppLog.logger.error("Failed to decrypt response data")
            return ApiResult.error(raw.errcode, "Decryption failed")
        }

        AppLog.logger.debug("Decrypted response: $decrypted")
        return ApiResult.success(decrypted)
    }

    /**
     * Makes at most one attempt per configured domain, starting from the rotator's current index.
     * Example with three domains at index 0: attempt 1 throws, so it switches to 1; attempt 2 gets
     * a null body, so it switches to 2; attempt 3 throws, and with no domain after index 2 it
     * returns networkError with that exception's message. If an earlier call left the index at 2,
     * the first failure returns at once. A non-null body is parsed and returned immediately.
     */
    suspend fun execute(
        signedParams: Map<String, String>
    ): ApiResult<String> {
        var lastException: Exception? = null
        val totalDomains = domainRotator.domains.size

        repeat(totalDomains) { attempt ->
            try {
                val baseUrl = domainRotator.currentUrl()
                AppLog.logger.debug("API request to: $baseUrl (attempt ${attempt + 1})")

                // Missing signed entries fall back to fixed defaults, with empty strings for
                // timestamp, data and sign, so the request is still sent.
                val response = apiService.request(
                    baseUrl,
                    signedParams["appId"] ?: "android",
                    signedParams["appVersion"] ?: "2.8.0",
                    signedParams["timestamp"] ?: "",
                    signedParams["data"] ?: "",
                    signedParams["sign"] ?: ""
                )

                val rawBody = response.body()
                if (rawBody != null) {
                    return parseResponse(rawBody)
                }

                AppLog.logger.warn("Empty response body from $baseUrl (HTTP ${response.code()})")
                // A null body moves on only while a domain remains after the current index; on the
                // last one it returns at once, so the list never wraps around.
                if (domainRotator.index + 1 < domainRotator.domains.size) {
                    domainRotator.switchDomain()
                } else {
                    return ApiResult.error(-1, "Empty response")
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so a cancelled coroutine stops, instead of being
                // logged, recorded as a network error or retried on the next domain.
                if (e is CancellationException) throw e
                lastException = e
                AppLog.logger.exception(e, "Request failed on domain: ${domainRotator.currentDomain}")
                if (domainRotator.index + 1 < domainRotator.domains.size) {
                    domainRotator.switchDomain()
                } else {
                    return ApiResult.networkError(lastException?.message)
                }
            }
        }

        // Reached, for instance, when the domain list is empty: repeat runs zero times and
        // lastException is still null.
        return ApiResult.networkError(lastException?.message)
    }

    /**
     * Sends one multipart request to the current domain only, with no switching on failure. The
     * five signed fields become text/plain parts, and the image goes under form field img_url with
     * the file's own name. Any exception becomes networkError with its message.
     */
    suspend fun executeWithFile(
        signedParams: Map<String, String>,
        imageFile: File
    ): ApiResult<String> {
        return try {
            val baseUrl = domainRotator.currentUrl()

            val mediaType = "text/plain".toMediaTypeOrNull()
            val imageBody = RequestBody.create("image/*".toMediaTypeOrNull(), imageFile)
            val imagePart = MultipartBody.Part.createFormData(
                "img_url", imageFile.name, imageBody
            )

            val response = apiService.upload(
                baseUrl,
                RequestBody.create(mediaType, signedParams["appId"] ?: "android"),
                RequestBody.create(mediaType, signedParams["appVersion"] ?: "2.8.0"),
                RequestBody.create(mediaType, signedParams["timestamp"] ?: ""),
                RequestBody.create(mediaType, signedParams["data"] ?: ""),
                RequestBody.create(mediaType, signedParams["sign"] ?: ""),
                imagePart
            )

            val rawBody = response.body()
            if (rawBody != null) {
                parseResponse(rawBody)
            } else {
                AppLog.logger.warn("Empty response body from file upload")
                ApiResult.error(-1, "Empty response")
            }
        } catch (e: Exception) {
            AppLog.logger.exception(e, "File upload request failed")
            ApiResult.networkError(e.message)
        }
    }

    /**
     * Both save methods write to the same private preferences file under separate keys. apply()
     * updates memory at once and writes to disk asynchronously.
     */
    fun saveUuid(uuid: String) {
        val sp = requestFactory.context.getSharedPreferences("ant_vpn_sp", Context.MODE_PRIVATE)
        sp.edit().apply {
            putString("sp_uuid", uuid)
            apply()
        }
    }

    fun saveToken(token: String) {
        requestFactory.context.getSharedPreferences("ant_vpn_sp", Context.MODE_PRIVATE).edit().putString("sp_token", token).apply()
    }
}
