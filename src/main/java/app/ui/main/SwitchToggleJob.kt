/*
 * Coroutine body that passes the flag given at construction to the fragment view model's VPN
 * manager as its best-line setting.
 */
package app.ui.main

import com.lorrolia.app.ui.main.AcceleratorFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** 全局模式开关：开启或关闭最优线路。 */
class SwitchToggleJob(
    private val fragment: AcceleratorFragment,
    private val enabled: Boolean,
    c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.vpnManager.setBestLineEnabled(enabled)
    }
}
