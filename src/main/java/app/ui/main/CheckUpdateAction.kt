/*
 * Checks for an app update when invoked. It fetches the home page data through the activity's
 * repository, parses it with Gson, and uses its apk version to choose between a download dialog
 * and a toast. The work runs in the activity's lifecycle scope, so it stops with the activity. Any
 * exception during the fetch, the parse or the dialog setup shows a failure toast instead.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainActivity
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.lorrolia.app.data.model.HomePageData
import app.ui.handlers.DownloadDialog
import com.google.gson.Gson
import kotlinx.coroutines.launch

class CheckUpdateAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.lifecycleScope.launch {
            try {
                Toast.makeText(activity, "正在检查更新...", Toast.LENGTH_SHORT).show()

                val result = activity.apiRepository.fetchHomePage()
                // When the request is not successful or its data is empty, no further message
                // follows the first toast.
                if (result.success && !result.data.isNullOrEmpty()) {
                    val gson = Gson()
                    val home = gson.fromJson(result.data, HomePageData::class.java)
                    val apk = home?.data?.apkVersion

                    // Without the update flag, a version number above 280 still counts as an update
                    val hasUpdate = apk != null && (
                        apk.isUpdate > 0 ||
                            (apk.version?.toIntOrNull()?.let { it > 280 } ?: false)
                    )

                    // Example: isUpdate 0 with version "281" counts as an update and opens the
                    // dialog, while version "abc" parses to null, counts as no update, and shows
                    // the up-to-date toast.
                    if (apk != null && hasUpdate) {
                        val fail = home?.data?.upgradeFail
                        val dialog = DownloadDialog(activity, apk, fail)
                        // The listener only closes the dialog when it is dismissed and ignores
                        // messages from the dialog.
                        dialog.updateDialogListener = object : DownloadDialog.UpdateDialogListener {
                            override fun onDismiss() {
                                dialog.dismiss()
                            }
                            override fun onMessage(msg: String) {}
                        }
                        dialog.show()
                    } else {
                        Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
