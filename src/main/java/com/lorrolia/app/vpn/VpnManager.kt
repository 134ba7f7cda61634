/*
 * Owns one TunnelCore and the connection state machine: connect moves DISCONNECTED to CONNECTING,
 * or RECONNECTING after the first node, then to CONNECTED, and disconnect goes through
 * DISCONNECTING back to DISCONNECTED. Transitions use compareAndSet so a disconnect during an
 * attempt is not overwritten. Once the tunnel opens, connect starts AntVpnService, which finds
 * this manager through the companion's active field set in init. The selected server and best-line
 * flag are saved in UserPreferences; buildFailoverQueue has to run before connect for any fallback
 * nodes to exist.
 */
package com.lorrolia.app.vpn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import app.storage.UserPreferences
import com.google.gson.Gson
import com.lorrolia.app.data.model.ServerNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import logging.AppLog
import tunnel.TunnelCore

/** Connects to the selected server (through the tunnel core), walks the failover queue and reports state. */
class VpnManager(
    private val context: Context,
    private val userPreferences: UserPreferences,
    private val gson: Gson,
    private val networkMonitor: NetworkMonitor
) {
    enum class VpnState { DISCONNECTED, CONNECTING, RECONNECTING, CONNECTED, DISCONNECTING }

    data class TrafficStats(val uplinkTotal: Long, val downlinkTotal: Long)

    /**
     * Background work runs on IO; SupervisorJob keeps one failed child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The service reaches this same instance through active, so it uses this tunnel.
     */
    val tunnel = TunnelCore()

    private val _vpnState = MutableStateFlow(VpnState.DISCONNECTED)
    val vpnState: StateFlow<VpnState> = _vpnState

    private val _selectedServer = MutableStateFlow<ServerNode?>(null)
    val selectedServer: StateFlow<ServerNode?> = _selectedServer

    /** Totals of the current connection, polled once a second. */
    val trafficStats: Flow<TrafficStats> = flow {
        while (true) {
            // Each collector polls on its own; the values are running totals from the tunnel's
            // counters, not per-second rates.
            emit(TrafficStats(tunnel.uplink.get(), tunnel.downlink.get()))
            delay(1000)
        }
    }

    /**
     * Volatile because it is written by buildFailoverQueue and read when connect builds its node
     * list.
     */
    @Volatile private var failoverQueue: List<ServerNode> = emptyList()
    @Volatile var bestLineEnabled = false
        private set
    /**
     * The current attempt; disconnect joins it so the tunnel is stopped only after the attempt has
     * ended.
     */
    private var connectJob: Job? = null

    init {
        active = this
        // Only a drop while CONNECTED triggers disconnect; during an attempt or a teardown, the
        // attempt loop or disconnect handles the state.
        tunnel.onClosed = {
            // The server dropped the link.
            if (_vpnState.value == VpnState.CONNECTED) disconnect()
        }
    }

    fun setSelectedServer(server: ServerNode) {
        _selectedServer.value = server
        // Saved as JSON under KEY_SELECTED_SERVER so loadSelectedServer can restore it.
        userPreferences.saveString(KEY_SELECTED_SERVER, gson.toJson(server))
    }

    /** Restores the server and the best-line mode saved by an earlier run. */
    fun loadSelectedServer() {
        // The best-line flag is reloaded even when a server is already selected.
        bestLineEnabled = userPreferences.get(KEY_BEST_LINE, false)
        val json = userPreferences.get(KEY_SELECTED_SERVER, "")
        // Returns early when nothing is saved or a server was already set in this run, so a fresh
        // choice is not replaced by an older saved one.
        if (json.isEmpty() || _selectedServer.value != null) return
        // Unreadable JSON leaves no selection instead of throwing.
        _selectedServer.value = try {
            gson.fromJson(json, ServerNode::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun setBestLineEnabled(enabled: Boolean) {
        bestLineEnabled = enabled
        userPreferences.put(KEY_BEST_LINE, enabled)
    }

    /** The given (charge) nodes other than the selected one, fastest first; unmeasured (delay <= 0) ones last. */
    fun buildFailoverQueue(nodes: List<ServerNode>, selected: ServerNode?, delays: Map<String, Long>): List<ServerNode> {
        // A node is dropped only when both its ip and port equal the selection's; with no
        // selection every node stays.
        val queue = nodes
            .filter { selected == null || it.ip != selected.ip || it.port != selected.port }
            .sortedBy { node ->
                val d = delays[node.ip ?: ""] ?: node.delay.toLong()
                // Unknown or failed delays sort last; for example, delays 120, -1 and 40 give the
                // order 40, 120, then the -1 node.
                if (d <= 0) Long.MAX_VALUE else d
            }
        // Stored for the next connect; the returned list is the same one.
        failoverQueue = queue
        return queue
    }

    /**
     * A non-null intent means the user has to approve the VPN by starting it first; null means
     * permission is already held.
     */
    fun prepare(activity: Activity): Intent? = VpnService.prepare(activity)

    /**
     * Tries the selected server, then the failover queue (in best-line mode the queue's fastest node
     * comes first); CONNECTED on the first that answers, DISCONNECTED when none does. Returns when
     * the attempt has ended; does nothing unless DISCONNECTED.
     */
    suspend fun connect() {
        // One attempt at a time: a call in any other state returns at once.
        if (!_vpnState.compareAndSet(VpnState.DISCONNECTED, VpnState.CONNECTING)) return
        val selected = _selectedServer.value
        // Example: selection A with queue [B, C] gives A, B, C normally and B, C, A in best-line
        // mode; a null selection is left out.
        val queue = if (bestLineEnabled) failoverQueue + listOfNotNull(selected) else listOfNotNull(selected) + failoverQueue
        val job = scope.launch {
            for ((i, node) in queue.withIndex()) {
                // From the second node on, the state reads RECONNECTING; compareAndSet leaves it
                // alone if a disconnect already changed it.
                if (i > 0) _vpnState.compareAndSet(VpnState.CONNECTING, VpnState.RECONNECTING)
                // A disconnect has moved the state to DISCONNECTING, so the loop stops and
                // disconnect finishes the teardown.
                if (!attempting()) return@launch
                // Nodes without an ip are skipped; a missing or non-numeric port falls back to
                // 443.
                val ip = node.ip ?: continue
                val port = node.port?.toIntOrNull() ?: 443
                AppLog.d("VpnManager: connecting to $ip:$port")
                // A false result moves on to the next node in the list.
                if (tunnel.open(ip, port)) {
                    // A disconnect that came meanwhile wins.
                    if (!_vpnState.compareAndSet(VpnState.CONNECTING, VpnState.CONNECTED) &&
                        !_vpnState.compareAndSet(VpnState.RECONNECTING, VpnState.CONNECTED)
                    ) {
                        // The link opened after a disconnect began, so it is closed here and
                        // disconnect completes the state change.
                        tunnel.stop()
                        return@launch
                    }
                    // The node that answered becomes the selection in memory only; it is not
                    // written to preferences.
                    _selectedServer.value = node
                    userPreferences.setValue(UserPreferences.VPN_CONNECTED, 1)
                    // Started only after the state is CONNECTED, since the service takes the
                    // tunnel from active.
                    context.startService(Intent(context, AntVpnService::class.java).setAction(AntVpnService.ACTION_CONNECT))
                    return@launch
                }
            }
            AppLog.d("VpnManager: no server answered")
            // Only when no disconnect took over; otherwise disconnect sets DISCONNECTED itself.
            if (attempting()) setDisconnected()
        }
        connectJob = job
        // The caller suspends until the attempt ends; cancelling the caller cancels only this
        // wait, not job, which belongs to scope.
        job.join()
    }

    fun disconnect() {
        // Repeated calls during a teardown are ignored.
        if (_vpnState.value == VpnState.DISCONNECTED || _vpnState.value == VpnState.DISCONNECTING) return
        // Set first, so a running attempt sees it and stops at its next check.
        _vpnState.value = VpnState.DISCONNECTING
        scope.launch {
            // Waits for the attempt so its tunnel.open cannot finish after the stop.
            connectJob?.join()
            tunnel.stop()
            context.stopService(Intent(context, AntVpnService::class.java))
            setDisconnected()
        }
    }

    private fun attempting() = _vpnState.value == VpnState.CONNECTING || _vpnState.value == VpnState.RECONNECTING

    /**
     * Puts both the state and the saved VPN_CONNECTED flag back to their idle values; connect
     * writes 1 to the flag on success.
     */
    private fun setDisconnected() {
        _vpnState.value = VpnState.DISCONNECTED
        userPreferences.setValue(UserPreferences.VPN_CONNECTED, 0)
    }

    companion object {
        const val KEY_SELECTED_SERVER = "selected_server"
        const val KEY_BEST_LINE = "best_line"

        /** The manager the service hands its packets to. */
        @Volatile var active: VpnManager? = null
    }
}
