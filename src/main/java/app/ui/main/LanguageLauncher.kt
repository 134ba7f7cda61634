/*
 * Starts the language settings screen from the main activity each time this no-argument function
 * is invoked.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainActivity
import android.content.Intent
import com.lorrolia.app.ui.settings.LanguageActivity

class LanguageLauncher(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, LanguageActivity::class.java))
    }
}
