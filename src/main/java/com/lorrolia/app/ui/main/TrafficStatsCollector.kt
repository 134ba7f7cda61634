/*
 * Collects vpnManager.trafficStats into a TrafficStatsEmitter; invoke suspends until collection
 * ends or is cancelled.
 */
package com.lorrolia.app.ui.main

/**
 * 收集流量统计。
 */
internal class TrafficStatsCollector(
    private val fragment: AcceleratorFragment
) {
    suspend fun invoke() {
        fragment.viewModel.vpnManager.trafficStats.collect(
            com.lorrolia.app.ui.main.TrafficStatsEmitter(fragment)
        )
    }
}
