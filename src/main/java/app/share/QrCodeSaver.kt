/*
 * Saves the given bitmap as a PNG into the shared image collection through MediaStore, then
 * reports the outcome with a toast. The class also acts as a suspend lambda taking a
 * CoroutineScope, so it can be passed straight to a coroutine builder; invoking it just runs
 * save().
 */
package app.share

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.lorrolia.app.ui.invite.ShareCodeActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLog

class QrCodeSaver(
    private val activity: ShareCodeActivity,
    private val bitmap: Bitmap,
    c: Continuation<*>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = save()

    suspend fun save() {
        try {
            val saved = withContext(Dispatchers.IO) {
                val contentValues = ContentValues().apply {
                    // The millisecond timestamp gives each save a distinct display name.
                    put(MediaStore.MediaColumns.DISPLAY_NAME, "ant_vpn_qr_${System.currentTimeMillis()}.png")
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    // RELATIVE_PATH exists only from Android Q; on older versions the row is
                    // inserted with no folder hint.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                }

                val uri = activity.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )

                // saved is true only when insert returned a URI, an output stream opened and
                // compress reported success; a null at either step yields false.
                uri?.let { imageUri ->
                    activity.contentResolver.openOutputStream(imageUri)?.use { outputStream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    }
                } == true
            }
            Toast.makeText(activity, if (saved) "已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            AppLog.logger.d(e, "Failed to save QR code")
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show()
        }
    }
}
