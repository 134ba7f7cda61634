package app.ui.proxylist

import java.net.InetSocketAddress
import java.net.Socket

/**
 * Ping a server by connecting to its TCP port.
 * Returns latency in milliseconds, -1 if failed.
 */
fun pingServer(ip: String, port: Int): Long {
    return try {
        val startTime = System.currentTimeMillis()
        val socket = Socket()
        // Measures only the TCP connect time. Any failure, including the 3000 ms timeout or an
        // unresolved host, returns -1.
        socket.connect(InetSocketAddress(ip, port), 3000) // 3 second timeout
        val endTime = System.currentTimeMillis()
        socket.close()
        endTime - startTime
    } catch (e: Exception) {
        -1L
    }
}
