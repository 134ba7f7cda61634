/*
 * Reads the VIP code, share code and VIP days from preferences into the share screen's text views.
 * It keeps the share code on the activity for the copy action, and a non-empty code also starts QR
 * loading.
 */
package app.share

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.lorrolia.app.ui.invite.ShareCodeActivity
import gov.ofzow.ffslxc.R
import kotlinx.coroutines.launch
import logging.AppLog
import app.storage.UserPreferences

class UserInfoLoader(
    private val activity: ShareCodeActivity
) {
    suspend fun load(forceRefresh: Boolean = false) {
        try {
            val vipCode = activity.userPreferences.get(UserPreferences.VIP_CODE, "")
            activity.shareCode = activity.userPreferences.get(UserPreferences.SHARE_CODE, "")
            val vipDays = activity.userPreferences.get(UserPreferences.VIP_DAYS, "")
            
            activity.binding.hintText.setText(activity.getString(R.string.v2_share_hint_4, vipCode))
            activity.binding.infoText.setText(vipDays)
            // The badge keeps its current text when no days value is stored, while infoText is set
            // even to an empty string.
            if (vipDays.isNotEmpty()) {
                activity.binding.infoBadgeText.setText(vipDays)
            }
            
            if (activity.shareCode.isNotEmpty()) {
                val loader = QrCodeLoader(activity, activity.shareCode)
                // The QR work runs as a separate coroutine, so load() returns without waiting for
                // it.
                activity.lifecycleScope.launch {
                    loader.load()
                }
            }
        } catch (e: Exception) {
            AppLog.logger.d(e, "Failed to load share info")
            Toast.makeText(activity, "加载信息失败", Toast.LENGTH_SHORT).show()
        }
    }
}
