/*
 * A callback that shows recommended-app data in the fragment's AppInfoDialog. It creates the
 * dialog once with an AppInfoListener and reuses it on later calls.
 */
package app.ui.main

import com.lorrolia.app.ui.main.AcceleratorFragment
import com.lorrolia.app.data.model.RecommendData
import com.lorrolia.app.ui.handlers.AppInfoDialog

class ShowAppInfoDialog(private val fragment: AcceleratorFragment) : (RecommendData?) -> Unit {

    override fun invoke(data: RecommendData?) {
        // Results can arrive after the fragment detaches, and childFragmentManager needs an
        // attached fragment.
        if (!fragment.isAdded || fragment.context == null) {
            return
        }
        if (fragment.appInfoDialog == null) {
            fragment.appInfoDialog = AppInfoDialog().also {
                it.listener = AppInfoListener(fragment)
            }
        }
        // Null data is still assigned and the dialog is still shown.
        fragment.appInfoDialog?.recommendData = data
        fragment.appInfoDialog?.show(fragment.childFragmentManager, "AppInfoDialog")
    }
}
