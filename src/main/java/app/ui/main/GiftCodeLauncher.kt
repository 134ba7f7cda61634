/*
 * Starts the gift code screen from the main activity, adding an integer extra under "extra_type"
 * with the value 1 to the intent.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainActivity
import android.content.Intent
import com.lorrolia.app.ui.invite.GiftCodeActivity

class GiftCodeLauncher(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, GiftCodeActivity::class.java).apply {
            putExtra("extra_type", 1)
        })
    }
}
