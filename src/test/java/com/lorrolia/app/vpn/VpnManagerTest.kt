package com.lorrolia.app.vpn

import android.app.Application
import app.storage.UserPreferences
import com.google.gson.Gson
import com.lorrolia.app.data.model.ServerNode
import com.lorrolia.app.vpn.VpnManager.VpnState
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VpnManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    private val prefs = UserPreferences(app, gson)
    private val vpn = VpnManager(app, prefs, gson, NetworkMonitor(app))
    /**
     * The backlog of 5 lets a client connection complete without accept() being called, which is
     * why only the traffic test accepts.
     */
    private val listener = ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())

    @After
    fun tearDown() {
        vpn.disconnect()
        listener.close()
    }

    /**
     * The node is filled from JSON, so port is held as a string; delay defaults to 0.
     */
    private fun node(port: Int, delay: Int = 0): ServerNode =
        gson.fromJson("""{"ip":"127.0.0.1","port":"$port","payType":"charge","delay":$delay}""", ServerNode::class.java)

    /**
     * The port is free once the socket is closed, so a connection to it is refused.
     */
    private fun closedPort(): Int = ServerSocket(0).use { it.localPort }

    /**
     * Reads the current value of the vpnConnected flow as an Int, so the tests can compare it with
     * 1 or 0.
     */
    private fun connected() = runBlocking { prefs.vpnConnected.first().toInt() }

    @Test
    fun connectAndDisconnect() = runBlocking {
        vpn.setSelectedServer(node(listener.localPort))
        val states = CopyOnWriteArrayList<VpnState>()
        // The collector subscribes before connect(), so it first records the starting DISCONNECTED
        // state and then each state that follows.
        val watch = launch(Dispatchers.Unconfined) { vpn.vpnState.collect { states.add(it) } }
        // The state is checked right after this call with no wait, so connect() must finish
        // connecting before it returns.
        vpn.connect()
        assertEquals(VpnState.CONNECTED, vpn.vpnState.value)
        assertEquals(1, connected())
        assertEquals(AntVpnService.ACTION_CONNECT, shadowOf(app).nextStartedService.action)

        vpn.disconnect()
        // Disconnecting completes asynchronously, so the test waits up to 5 s for DISCONNECTED
        // before it stops the collector.
        withTimeout(5000) { vpn.vpnState.first { it == VpnState.DISCONNECTED } }
        watch.cancel()
        // The collected states must match exactly, so an extra, repeated or skipped state fails
        // the test.
        assertEquals(
            listOf(VpnState.DISCONNECTED, VpnState.CONNECTING, VpnState.CONNECTED, VpnState.DISCONNECTING, VpnState.DISCONNECTED),
            states
        )
        assertEquals(0, connected())
        assertEquals(AntVpnService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }

    @Test
    fun failoverReachesTheNextFastestServer() = runBlocking {
        val dead = node(closedPort())
        val slow = node(closedPort(), delay = 300)
        val alive = node(listener.localPort, delay = 20)
        vpn.setSelectedServer(dead)
        // Worked case: the current node, dead, is left out and the others are ordered by delay, so
        // alive (20) comes before slow (300).
        val queue = vpn.buildFailoverQueue(listOf(dead, slow, alive), dead, emptyMap())
        assertEquals(listOf(alive.port, slow.port), queue.map { it.port })

        // connect() is expected to fail on dead, move on through the queue built above and end on
        // alive, which becomes the selected server.
        vpn.connect()
        assertEquals(VpnState.CONNECTED, vpn.vpnState.value)
        assertEquals(alive.port, vpn.selectedServer.value?.port)
    }

    @Test
    fun noServerAnswersEndsDisconnected() = runBlocking {
        val dead = node(closedPort())
        vpn.setSelectedServer(dead)
        // The only failover candidate also refuses connections, so every attempt fails; the
        // returned queue is not needed.
        vpn.buildFailoverQueue(listOf(node(closedPort())), dead, emptyMap())
        vpn.connect()
        assertEquals(VpnState.DISCONNECTED, vpn.vpnState.value)
    }

    @Test
    fun trafficTotalsCountBytesMoved() = runBlocking {
        vpn.setSelectedServer(node(listener.localPort))
        vpn.connect()
        // Accepts the connection opened by connect(); the peer's 700 bytes should count as
        // downlink and the 300 sent through the tunnel as uplink.
        val peer = listener.accept()
        peer.getOutputStream().write(ByteArray(700))
        vpn.tunnel.send(ByteArray(300))
        // Counting happens asynchronously, so the test waits up to 5 s until both totals match.
        val stats = withTimeout(5000) { vpn.trafficStats.first { it.downlinkTotal == 700L && it.uplinkTotal == 300L } }
        assertEquals(300L, stats.uplinkTotal)
        peer.close()
    }

    @Test
    fun savedServerIsRestoredOnNextStart() = runBlocking {
        // Nothing ever connects to port 4321; this test only covers saving the selection.
        vpn.setSelectedServer(node(4321))
        vpn.setBestLineEnabled(true)
        // A second manager, built over a new UserPreferences on the same application, must read
        // back what the first one saved.
        val next = VpnManager(app, UserPreferences(app, gson), gson, NetworkMonitor(app))
        next.loadSelectedServer()
        assertEquals("4321", next.selectedServer.value?.port)
        assertEquals(true, next.bestLineEnabled)
    }
}
