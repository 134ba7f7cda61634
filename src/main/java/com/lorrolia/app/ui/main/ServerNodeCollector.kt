/*
 * Collects vpnManager.selectedServer into a ServerNodeEmitter; invoke suspends until collection
 * ends or is cancelled.
 */
package com.lorrolia.app.ui.main

/**
 * 收集当前选中的服务器。
 */
internal class ServerNodeCollector(
    private val fragment: AcceleratorFragment
) {
    suspend fun invoke() {
        fragment.viewModel.vpnManager.selectedServer.collect(
            com.lorrolia.app.ui.main.ServerNodeEmitter(fragment)
        )
    }
}
