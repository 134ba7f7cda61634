/*
 * A no-argument callback that runs OpenLinkCoroutine in the activity's lifecycleScope, which
 * cancels it when the activity is destroyed.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LaunchOpenLinkAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.lifecycleScope.launch { OpenLinkCoroutine(activity).invoke() }
    }
}
