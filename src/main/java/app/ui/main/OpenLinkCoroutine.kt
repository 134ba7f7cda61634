/*
 * Opens the link saved under OPEN_LINK_KEY with an ACTION_VIEW intent. An empty stored value does
 * nothing.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainActivity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.storage.UserPreferences

class OpenLinkCoroutine(private val activity: MainActivity) {

    suspend operator fun invoke() {
        val url = activity.userPreferences.getString(UserPreferences.OPEN_LINK_KEY, "")
        if (url.isNotEmpty()) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (exception: Exception) {
                Toast.makeText(activity, "无法打开链接", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
