/*
 * Started by VpnManager with ACTION_CONNECT once the tunnel core is open. It builds a tun
 * interface that routes all IPv4 traffic into the app, writes packets from the tunnel to the tun,
 * and reads packets from the tun into the tunnel on a daemon thread. The tun field is the shared
 * state: set on a successful start, closed in onDestroy, and while it is non-null further starts
 * return early. A revoke from the system goes through VpnManager.disconnect, which stops this
 * service.
 */
package com.lorrolia.app.vpn

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import gov.ofzow.ffslxc.R
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.concurrent.thread

/** Holds the tun device while connected and moves its packets through VpnManager's tunnel core. */
class AntVpnService : VpnService() {

    private var tun: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val tunnel = VpnManager.active?.tunnel
        // Any other action, no active manager, or an existing tun returns START_NOT_STICKY without
        // building anything.
        if (intent?.action != ACTION_CONNECT || tunnel == null || tun != null) return START_NOT_STICKY
        // The prefix-0 route covers every IPv4 destination; a null from establish, such as when
        // VPN permission is missing, ends the start.
        val fd = Builder()
            .setSession(getString(R.string.app_name))
            .addAddress("10.8.0.2", 32)
            .addRoute("0.0.0.0", 0)
            // The app's own link to the server stays outside the tunnel.
            .addDisallowedApplication(packageName)
            .establish() ?: return START_NOT_STICKY
        tun = fd
        val out = FileOutputStream(fd.fileDescriptor)
        // Packets from the tunnel are written straight to the tun, on whatever thread the tunnel
        // delivers them.
        tunnel.onReceive = { data, len -> out.write(data, 0, len) }
        thread(isDaemon = true, name = "tun-read") {
            val input = FileInputStream(fd.fileDescriptor)
            val buf = ByteArray(32 * 1024)
            try {
                while (true) {
                    // The loop ends on end of stream or on any exception, such as the one a read
                    // hits after onDestroy closes tun; a zero-length read is skipped.
                    val n = input.read(buf)
                    if (n < 0) break
                    if (n > 0) tunnel.send(buf, n)
                }
            } catch (e: Exception) {
            }
        }
        return START_STICKY
    }

    override fun onRevoke() {
        // The manager moves to DISCONNECTING, then stops the tunnel and this service in the
        // background.
        VpnManager.active?.disconnect()
        super.onRevoke()
    }

    override fun onDestroy() {
        // The callback is cleared before closing, so the tunnel stops writing to a descriptor that
        // is about to close.
        VpnManager.active?.tunnel?.onReceive = null
        tun?.close()
        tun = null
        super.onDestroy()
    }

    companion object {
        const val ACTION_CONNECT = "com.lorrolia.app.vpn.CONNECT"
    }
}
