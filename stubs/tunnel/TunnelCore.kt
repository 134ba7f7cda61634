// Stands in for the device-level native engine that carries the VPN's packets: a plain TCP link to the server.
package tunnel

import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

class TunnelCore {
    val uplink = AtomicLong()
    val downlink = AtomicLong()

    /** Receives what the server sends (the service writes it to the tun device). */
    @Volatile var onReceive: ((ByteArray, Int) -> Unit)? = null
    /** Called once when the server closes the link. */
    @Volatile var onClosed: (() -> Unit)? = null

    @Volatile private var socket: Socket? = null

    /** Opens the link; false when the server does not answer within [timeoutMs]. */
    fun open(host: String, port: Int, timeoutMs: Int = 3000): Boolean {
        stop()
        val s = Socket()
        try {
            s.connect(InetSocketAddress(host, port), timeoutMs)
        } catch (e: Exception) {
            s.close()
            return false
        }
        uplink.set(0)
        downlink.set(0)
        socket = s
        thread(isDaemon = true, name = "tunnel-read") {
            val buf = ByteArray(16 * 1024)
            try {
                while (true) {
                    val n = s.getInputStream().read(buf)
                    if (n < 0) break
                    downlink.addAndGet(n.toLong())
                    onReceive?.invoke(buf, n)
                }
            } catch (e: Exception) {
            }
            if (socket === s) {
                socket = null
                s.close()
                onClosed?.invoke()
            }
        }
        return true
    }

    /** Sends bytes to the server; false when the link is down. */
    fun send(data: ByteArray, len: Int = data.size): Boolean {
        val s = socket ?: return false
        return try {
            s.getOutputStream().write(data, 0, len)
            uplink.addAndGet(len.toLong())
            true
        } catch (e: Exception) {
            false
        }
    }

    fun stop() {
        val s = socket ?: return
        socket = null
        s.close()
    }
}
