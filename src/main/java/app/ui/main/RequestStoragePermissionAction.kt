/*
 * Asks for broad storage access in the way the running Android version supports. Newer versions
 * get a system settings page and older ones get a runtime permission dialog. Both launchers belong
 * to the main activity, which receives their outcomes.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainActivity
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

class RequestStoragePermissionAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val requestPermission = activity.storagePermissionLauncher
        val openSettings = activity.settingsLauncher

        // From Android 11 on, all-files access is granted on the system settings page for this
        // package rather than through a runtime dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.data = Uri.parse("package:${activity.packageName}")
            openSettings.launch(intent)
        } else {
            requestPermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}
