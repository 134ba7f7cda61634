/*
 * Wraps one SharedPreferences file with typed getters and setters and a change counter that turns
 * selected reads into Flows. Every write goes through edit, which applies the change and bumps the
 * counter; observe re-runs its read on each bump and drops repeated results. Int values carry a
 * date stamp so todayValue can hide values saved on earlier days. saveHomePage turns the server's
 * VIP day text into an absolute expiry time that isPremium compares with the clock.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.lorrolia.app.data.model.HomePageData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** The app's settings and cached account data, kept in SharedPreferences "user_preferences". */
class UserPreferences(context: Context, gson: Gson) {
    private val prefs: SharedPreferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
    /**
     * Counts the writes made through edit. It only serves as a trigger: observers re-read prefs
     * instead of using its value.
     */
    private val changes = MutableStateFlow(0)

    /**
     * Falls back to default both when the key is absent and when getString returns null.
     */
    fun get(key: String, default: String): String = prefs.getString(key, default) ?: default
    /**
     * Reading a key that was stored with another type throws ClassCastException, as
     * SharedPreferences does.
     */
    fun get(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
    fun get(key: String, default: Long): Long = prefs.getLong(key, default)

    fun put(key: String, value: String) = edit { putString(key, value) }
    fun put(key: String, value: Boolean) = edit { putBoolean(key, value) }
    fun put(key: String, value: Long) = edit { putLong(key, value) }

    /**
     * getString is another name for get, and setString and saveString are other names for put; all
     * of them use the same keys.
     */
    fun getString(key: String, default: String): String = get(key, default)
    fun setString(key: String, value: String) = put(key, value)
    fun saveString(key: String, value: String) = put(key, value)

    /** Int values also keep the day they were saved, for [todayValue]. */
    fun setValue(key: String, value: Int) = edit { putInt(key, value).putString(key + DAY_SUFFIX, today()) }

    /** The Int saved under [key] today, 0 if it was saved on another day or never. */
    fun todayValue(key: String): Flow<Number> = observe {
        // Example: setValue("x", 5) today writes x=5 and x_day=today. When read on a later date
        // the stamps differ, so 0 is returned.
        if (prefs.getString(key + DAY_SUFFIX, null) == today()) prefs.getInt(key, 0) else 0
    }

    /** 1 while the VPN is connected (VpnManager saves it with setValue(VPN_CONNECTED, ...)). */
    val vpnConnected: Flow<Number> = observe { prefs.getInt(VPN_CONNECTED, 0) }

    /** Caches the account part of the home page; a page without user data clears the cached user. */
    fun saveHomePage(page: HomePageData) {
        val user = page.data?.home?.data
        // Keeps only the leading digits of vipDay. "30 days" gives 30, while text that starts with
        // a non-digit leaves an empty string and so gives 0.
        val vipDays = user?.vipDay?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
        edit {
            putString(USERNAME, user?.username ?: "")
            putString(IS_MOBILE, user?.isMobile ?: "")
            putString(EXPIRE_DESC, user?.expireDesc ?: "")
            putString(VIP_DAY, user?.vipDay ?: "")
            putString(INVITED_BY, user?.invitedBy ?: "")
            putString(SUB_AFF, user?.subAff ?: "")
            // VIP_CODE and SHARE_CODE are written with the same subAff value as SUB_AFF.
            putString(VIP_CODE, user?.subAff ?: "")
            putString(SHARE_CODE, user?.subAff ?: "")
            // The expiry is counted from the save time. 30 days gives now + 2,592,000,000 ms, and
            // 0 days gives now, which isPremium already treats as expired.
            putLong(VIP_EXPIRE, System.currentTimeMillis() + vipDays * DAY_MILLIS)
            putString(KEY_WEB_URL, page.data?.webUrl ?: "")
            putString(OPEN_LINK_KEY, page.data?.openLink ?: "")
        }
    }

    /** A paid account: the VIP time of the last cached home page has not run out. */
    fun isPremium(): Boolean = get(VIP_EXPIRE, 0L) > System.currentTimeMillis()

    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        // apply writes to disk in the background but updates the in-memory values at once, so
        // observers woken by the counter bump read the new values.
        prefs.edit().apply(block).apply()
        changes.update { it + 1 }
    }

    /**
     * Nothing is read until a collector arrives; the StateFlow then replays its current count.
     * distinctUntilChanged drops the emissions from edits to unrelated keys that leave this result
     * unchanged.
     */
    private fun <T> observe(read: () -> T): Flow<T> = changes.map { read() }.distinctUntilChanged()

    /**
     * Locale.US keeps the digits ASCII. The date follows the device's default time zone, which
     * decides when a day ends.
     */
    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    companion object {
        const val GET_APP = "get_app"
        const val USERNAME = "username"
        const val IS_MOBILE = "is_mobile"
        const val EXPIRE_DESC = "expire_desc"
        const val VIP_DAY = "vip_day"
        // VIP_DAYS is another name for the same key.
        const val VIP_DAYS = VIP_DAY
        const val INVITED_BY = "invited_by"
        const val SUB_AFF = "sub_aff"
        const val VIP_CODE = "vip_code"
        const val SHARE_CODE = "share_code"
        const val VIP_EXPIRE = "vip_expire"
        const val UNLIMITED = "unlimited"
        const val TOTAL_TRAFFIC = "total_traffic"
        const val USED_TRAFFIC = "used_traffic"
        const val LANGUAGE = "language"
        const val KEY_SIGN_STATUS = "sign_status"
        const val KEY_WEB_URL = "web_url"
        const val NODE_MODE_KEY = "node_mode"
        const val OPEN_LINK_KEY = "open_link"
        const val VPN_CONNECTED = "vpn_connected"
        private const val DAY_SUFFIX = "_day"
        // One day in milliseconds: 24 × 60 × 60 × 1000.
        private const val DAY_MILLIS = 86_400_000L
    }
}
