/*
 * Switches the stored node mode between auto and manual for premium users, then refreshes the
 * on-screen label and confirms with a toast. Other users only get a hint dialog whose OK button
 * goes to BuyFlowDialogListener.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainActivity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.storage.UserPreferences
import gov.ofzow.ffslxc.R
import kotlinx.coroutines.launch

/** Toggles the node selection mode between "auto" and "manual". */
class NodeModeSwitchCoroutine(private val activity: MainActivity) {

    suspend operator fun invoke() {
        // Without access only a hint dialog is shown
        if (!activity.userPreferences.isPremium()) {
            AlertDialog.Builder(activity)
                .setMessage(activity.getText(R.string.node_mode_free_hint))
                .setPositiveButton(activity.getText(android.R.string.ok), BuyFlowDialogListener(activity))
                .show()
            return
        }
        // Any stored value other than auto, including the manual default when nothing is stored,
        // switches to auto. For example, unset becomes auto and auto becomes manual.
        val next = if (activity.userPreferences.getString(UserPreferences.NODE_MODE_KEY, "manual") == "auto") "manual" else "auto"
        activity.userPreferences.setString(UserPreferences.NODE_MODE_KEY, next)
        // The preference is written before this launch, so the label coroutine reads the new mode.
        activity.lifecycleScope.launch { UpdateNodeModeLabelCoroutine(activity).invoke() }
        val msgRes = if (next == "auto") R.string.node_mode_switched_auto else R.string.node_mode_switched_manual
        Toast.makeText(activity, msgRes, Toast.LENGTH_SHORT).show()
    }
}
