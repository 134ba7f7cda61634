/*
 * Renders each TrafficStats value as formatted uplink and downlink totals.
 */
package com.lorrolia.app.ui.main

import utils.ByteFormatter
import com.lorrolia.app.vpn.VpnManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * 展示上行与下行流量。
 */
internal class TrafficStatsEmitter(
    private val fragment: AcceleratorFragment
) : FlowCollector<VpnManager.TrafficStats> {

    /**
     * Unlike the remaining-flow label, these texts update whatever the VPN state is.
     */
    override suspend fun emit(stats: VpnManager.TrafficStats) {
        fragment.binding.uplinkText.text = ByteFormatter.formatBytes(stats.uplinkTotal)
        fragment.binding.downlinkText.text = ByteFormatter.formatBytes(stats.downlinkTotal)
    }
}
