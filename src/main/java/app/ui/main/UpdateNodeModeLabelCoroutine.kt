/*
 * Sets the node mode label from the stored mode. Auto shows the auto label, and any other value,
 * including the manual default when unset, shows the manual label.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainActivity
import app.storage.UserPreferences
import gov.ofzow.ffslxc.R

class UpdateNodeModeLabelCoroutine(private val activity: MainActivity) {

    suspend operator fun invoke() {
        val mode = activity.userPreferences.getString(UserPreferences.NODE_MODE_KEY, "manual")
        val nodeMode = if (mode == "auto") R.string.node_mode_auto_label else R.string.node_mode_manual_label
        activity.binding.nodeModeLabel.setText(nodeMode)
    }
}
