/*
 * Logs every VPN state emission, then hands the state to the fragment's renderVpnState.
 */
package com.lorrolia.app.ui.main

import com.lorrolia.app.vpn.VpnManager
import logging.AppLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 记录并渲染 VPN 状态。
 */
internal class VpnStateEmitter(
    private val fragment: AcceleratorFragment
) : FlowCollector<VpnManager.VpnState> {

    override suspend fun emit(state: VpnManager.VpnState) {
        // Logging comes first, so each state is recorded even if rendering throws.
        AppLog.log("AcceleratorFragment: vpnState → $state")
        fragment.renderVpnState(state)
    }
}
