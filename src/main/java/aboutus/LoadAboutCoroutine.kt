package aboutus

import app.storage.UserPreferences
import com.lorrolia.app.ui.settings.AboutUsActivity
import gov.ofzow.ffslxc.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** (Re)loads the about text: app name and version, and the account stored on this device. */
class LoadAboutCoroutine(private val activity: AboutUsActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // versionName can be null. orEmpty puts an empty version into the text instead of "null".
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName.orEmpty()
        // With no stored account the user part of the text is empty.
        val user = activity.storage.get(UserPreferences.USERNAME, "")
        activity.content.text = activity.getString(R.string.about_content, activity.getString(R.string.app_name), version, user)
    }
}
