/*
 * Starts the buy flow screen from the main activity each time this no-argument function is
 * invoked.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainActivity
import android.content.Intent
import com.lorrolia.app.ui.recharge.BuyFlowActivity

class BuyFlowLauncher(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, BuyFlowActivity::class.java))
    }
}
