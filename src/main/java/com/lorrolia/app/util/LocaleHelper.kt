/*
 * Returns a context whose configuration uses the saved language, or the given context unchanged
 * when no language is saved.
 */
package com.lorrolia.app.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Applies the language saved by saveLanguage() ("app_language" in "ant_vpn_sp") to a base context. */
object LocaleHelper {
    fun wrap(context: Context): Context {
        val code = context.getSharedPreferences("ant_vpn_sp", Context.MODE_PRIVATE)
            .getString("app_language", null)
        if (code.isNullOrEmpty()) return context
        // Underscores become hyphens, so a stored "zh_TW" parses as the tag "zh-TW".
        val locale = Locale.forLanguageTag(code.replace('_', '-'))
        // Also sets the process-wide default locale, which affects formatting outside the returned
        // context.
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
