/*
 * Handles taps on the share screen, with the behaviour fixed at construction. Action 0 copies a
 * formatted share message to the clipboard, and any other value opens the invite record screen.
 */
package app.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.lorrolia.app.ui.invite.InviteRecordActivity
import com.lorrolia.app.ui.invite.ShareCodeActivity
import gov.ofzow.ffslxc.R

class ShareCodeClickListener(
    private val activity: ShareCodeActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> { // Copy share text
                // An empty share code makes the tap do nothing. Otherwise the text comes from a
                // string resource filled with the code.
                if (activity.shareCode.isNotEmpty()) {
                    val text = activity.getString(R.string.v2_share_img_8, activity.shareCode)
                    val clipboard = activity.getSystemService(
                        Context.CLIPBOARD_SERVICE
                    ) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("LorroLia", text))
                    Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
                }
            }

            else -> { // Open invite records
                activity.startActivity(Intent(activity, InviteRecordActivity::class.java))
            }
        }
    }
}
