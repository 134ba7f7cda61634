/*
 * Builds a QR bitmap for the given content off the main thread, then shows it in the activity's QR
 * image view; any exception is caught and handed to the logger rather than rethrown.
 */
package app.share

import com.lorrolia.app.ui.invite.ShareCodeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLog

class QrCodeLoader(
    private val activity: ShareCodeActivity,
    private val content: String
) {
    suspend fun load() {
        try {
            val qrBitmap = withContext(Dispatchers.IO) {
                generateQrBitmap(activity, content)
            }
            activity.binding.qrCodeImage.setImageBitmap(qrBitmap)
        } catch (e: Exception) {
            AppLog.logger.d(e, "Failed to generate QR code")
        }
    }
}
