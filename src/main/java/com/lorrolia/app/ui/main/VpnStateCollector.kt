/*
 * Collects vpnManager.vpnState into a VpnStateEmitter; invoke suspends until collection ends or is
 * cancelled.
 */
package com.lorrolia.app.ui.main

/**
 * 收集 VPN 状态。
 */
internal class VpnStateCollector(
    private val fragment: AcceleratorFragment
) {
    suspend fun invoke() {
        fragment.viewModel.vpnManager.vpnState.collect(
            com.lorrolia.app.ui.main.VpnStateEmitter(fragment)
        )
    }
}
