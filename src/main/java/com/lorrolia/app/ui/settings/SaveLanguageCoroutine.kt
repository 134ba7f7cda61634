/*
 * Saves a selected language code to the UserPreferences store and to two keys of one
 * SharedPreferences file, then relaunches MainActivity in a fresh task. SaveLanguageCoroutine
 * wraps that same call as a suspend function that takes a CoroutineScope.
 */
package com.lorrolia.app.ui.settings

import android.content.Context
import android.content.Intent
import com.lorrolia.app.ui.main.MainActivity
import app.storage.UserPreferences

// Stores the chosen language, then restarts the app from MainActivity so it takes effect.
suspend fun saveLanguage(activity: LanguageActivity, language: LanguageActivity.LanguageOption) {
    activity.userPreferences.saveString(UserPreferences.LANGUAGE, language.code)

    val sharedPrefs = activity.getSharedPreferences("ant_vpn_sp", Context.MODE_PRIVATE)

    // Each apply() updates the in-memory preferences at once and writes to disk in the background,
    // so the values can be read right after, even before the restart.
    sharedPrefs.edit()
        .putString("app_language", language.code)
        .apply()

    sharedPrefs.edit()
        .putString("sp_language", language.code)
        .apply()

    // CLEAR_TASK together with NEW_TASK removes every activity in the task, including
    // LanguageActivity, so all screens are rebuilt after the change.
    val homeIntent = Intent(activity, MainActivity::class.java)
        .setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        )
    activity.startActivity(homeIntent)
}

/** saveLanguage() as the coroutine body TaggedClickListener launches. */
class SaveLanguageCoroutine(
    private val activity: LanguageActivity,
    private val language: LanguageActivity.LanguageOption,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope is ignored; saveLanguage runs in whatever context the launcher supplies.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = saveLanguage(activity, language)
}
