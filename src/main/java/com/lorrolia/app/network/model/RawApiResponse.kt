/*
 * Holds the server's JSON envelope, mapped by Gson field names, with the payload kept as a string
 * and success judged only by errcode 0.
 */
package com.lorrolia.app.network.model

import com.google.gson.annotations.SerializedName

data class RawApiResponse(
    @SerializedName("errcode") val errcode: Int = -1,
    @SerializedName("timestamp") val timestamp: Long = 0,
    @SerializedName("data") val data: String? = null,
    @SerializedName("sign") val sign: String? = null
) {
    val isSuccess: Boolean get() = errcode == 0
}
