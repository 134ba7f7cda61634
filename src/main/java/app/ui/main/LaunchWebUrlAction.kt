package app.ui.main

import androidx.lifecycle.lifecycleScope
import com.lorrolia.app.data.UserPreferences
import com.lorrolia.app.ui.web.WebActivity
import gov.vpn.app.R
import kotlinx.coroutines.launch

class LaunchWebUrlAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            // The URL is read inside lifecycleScope. An unset or empty URL opens nothing and shows
            // no message.
            val url = activity.getUserPreferences().getString(UserPreferences.KEY_WEB_URL, "")
            if (url.isNotEmpty()) {
                WebActivity.start(activity, url, activity.getString(R.string.v2_left_9))
            }
        }
    }
}
