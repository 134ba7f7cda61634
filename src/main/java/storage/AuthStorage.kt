package storage

import com.tencent.mmkv.MMKV

/** The saved login ("auth_username", "auth_password") that auto login uses; MMKV.initialize runs in App.onCreate. */
object AuthStorage {
    /**
     * Fetched again on every access. When it is null, save writes nothing.
     */
    val mmkv: MMKV?
        get() = MMKV.defaultMMKV()

    fun save(username: String, password: String) {
        mmkv?.encode("auth_username", username)
        mmkv?.encode("auth_password", password)
    }
}
