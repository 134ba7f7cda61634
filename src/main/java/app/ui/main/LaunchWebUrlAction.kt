/*
 * Opens the saved web address in the in-app web screen, using a string resource as its title, when
 * invoked from the main activity.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainActivity
import androidx.lifecycle.lifecycleScope
import app.storage.UserPreferences
import com.lorrolia.app.ui.web.WebActivity
import gov.ofzow.ffslxc.R
import kotlinx.coroutines.launch

class LaunchWebUrlAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            val url = activity.userPreferences.getString(UserPreferences.KEY_WEB_URL, "")
            // A missing key falls back to the empty default, so nothing opens until an address has
            // been saved.
            if (url.isNotEmpty()) {
                WebActivity.start(activity, url, activity.getString(R.string.v2_left_9))
            }
        }
    }
}
