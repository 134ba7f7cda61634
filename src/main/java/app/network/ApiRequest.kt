package app.network

import android.content.Context
import com.lorrolia.app.crypto.CryptoHelper
import gov.ofzow.ffslxc.R
import org.json.JSONObject

/**
 * Builds the API's signed form: the call's parameters (JSON, with the session token and device
 * uuid) are encrypted into `data`, and `sign` = MD5(appId + appVersion + timestamp + data + secret).
 */
class ApiRequest(val context: Context) {
    init {
        // CryptoHelper has to be set up with a context before sign uses encrypt or key.
        CryptoHelper.init(context)
    }

    /**
     * Read on each access. Token and uuid come from this file, not from UserPreferences.
     */
    private val prefs get() = context.getSharedPreferences("ant_vpn_sp", Context.MODE_PRIVATE)

    /**
     * A missing token, uuid or language is sent as an empty string.
     */
    fun baseParams(): JSONObject = JSONObject()
        .put("token", prefs.getString("sp_token", ""))
        .put("uuid", prefs.getString("sp_uuid", ""))
        .put("lang", prefs.getString("app_language", ""))

    fun sign(params: JSONObject): Map<String, String> {
        val appId = context.getString(R.string.api_app_id)
        // The fallback version goes into both the field and the hash.
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "2.8.0"
        // Whole seconds: 1234567 ms gives "1234".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val data = CryptoHelper.encrypt(params.toString())
        return mapOf(
            "appId" to appId,
            "appVersion" to appVersion,
            "timestamp" to timestamp,
            "data" to data,
            "sign" to CryptoHelper.md5(appId + appVersion + timestamp + data + CryptoHelper.key)
        )
    }
}
