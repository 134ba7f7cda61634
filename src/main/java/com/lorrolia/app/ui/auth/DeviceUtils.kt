package com.lorrolia.app.ui.auth

import android.content.Context
import java.util.UUID

object DeviceUtils {
    /** The device id: made once and kept as "sp_uuid" in "ant_vpn_sp", where ApiRepository.saveUuid writes it. */
    @JvmStatic
    fun getUUID(context: Context): String {
        val sp = context.getSharedPreferences("ant_vpn_sp", Context.MODE_PRIVATE)
        // apply() writes in the background, but the value is in memory at once, so the next read
        // returns the same id.
        return sp.getString("sp_uuid", null) ?: UUID.randomUUID().toString().also {
            sp.edit().putString("sp_uuid", it).apply()
        }
    }
}
