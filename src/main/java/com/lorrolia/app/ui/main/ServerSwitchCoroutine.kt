/*
 * Applies a server chosen on the selection screen. It parses the returned JSON into a ServerNode
 * and stores it as the selected server. If the VPN is connected at that moment, it disconnects,
 * waits for the state to reach DISCONNECTED, pauses, and then reconnects through the fragment's
 * startVpn. Otherwise the new selection is only stored.
 */
package com.lorrolia.app.ui.main

import android.widget.Toast
import com.lorrolia.app.data.model.ServerNode
import com.lorrolia.app.vpn.VpnManager
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import logging.AppLog

/** 选择线路返回后切换服务器；已连接时先断开，再用新线路重连。 */
class ServerSwitchCoroutine(
    private val json: String,
    private val fragment: AcceleratorFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null parse result ends the job before anything is stored.
            val server = Gson().fromJson(json, ServerNode::class.java) ?: return
            val vpn = fragment.viewModel.vpnManager
            // The selection is stored before reconnecting, so startVpn's failover queue is built
            // around the new server.
            vpn.setSelectedServer(server)

            if (vpn.vpnState.value == VpnManager.VpnState.CONNECTED) {
                Toast.makeText(fragment.requireContext(), "切换线路，正在重连...", Toast.LENGTH_SHORT).show()
                vpn.disconnect()
                // 等待断开完成
                vpn.vpnState.first { it == VpnManager.VpnState.DISCONNECTED }
                // This waits another 300 ms after DISCONNECTED is reported, before reconnecting.
                delay(300)
                fragment.startVpn()
            }
        } catch (e: Exception) {
            // Parse errors and VPN call failures are only logged, and the user sees nothing.
            AppLog.e(e, "Server switch failed")
        }
    }
}
