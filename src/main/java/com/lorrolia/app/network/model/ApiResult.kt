/*
 * Wraps the outcome of an API call as a success flag with either typed data or an error code and
 * message.
 */
package com.lorrolia.app.network.model

data class ApiResult<T>(
    val success: Boolean,
    val data: T? = null,
    val errcode: Int = -1,
    val errorMsg: String? = null
) {
    companion object {
        fun <T> success(data: T): ApiResult<T> = ApiResult(success = true, data = data, errcode = 0)
        fun <T> error(errcode: Int, msg: String? = null): ApiResult<T> = ApiResult(success = false, errcode = errcode, errorMsg = msg)
        /**
         * Uses -1 as the code, and a null message becomes "Network error", so every network
         * failure carries text.
         */
        fun <T> networkError(msg: String? = null): ApiResult<T> = ApiResult(success = false, errcode = -1, errorMsg = msg ?: "Network error")
    }
}
