/*
 * Writes the remaining-flow label from each FlowDisplayInfo emission, unless the VPN is currently
 * connected.
 */
package com.lorrolia.app.ui.main

import com.lorrolia.app.vpn.VpnManager
import gov.ofzow.ffslxc.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * 展示剩余流量。
 */
internal class FlowInfoEmitter(
    private val fragment: AcceleratorFragment
) : FlowCollector<MainViewModel.FlowDisplayInfo> {

    /**
     * vpnState.value is read once per emission, and an info skipped while CONNECTED is not shown
     * later, so the label keeps its last text.
     */
    override suspend fun emit(info: MainViewModel.FlowDisplayInfo) {
        // 仅在 VPN 未连接时更新该文本
        if (fragment.viewModel.vpnManager.vpnState.value != VpnManager.VpnState.CONNECTED) {
            // Unlimited plans show a fixed string resource; otherwise remainingFlow is shown
            // unchanged.
            fragment.binding.tvFlow.text =
                if (info.isUnlimited) fragment.getString(R.string.un_limit_flow) else info.remainingFlow
        }
    }
}
