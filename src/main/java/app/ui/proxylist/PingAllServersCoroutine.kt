/*
 * Measures latency for every node that has an ip, with at most five probes running at a time, and
 * returns only after all of them finish. A missing or non-numeric port falls back to 443, and
 * nodes with a null ip are skipped.
 */
package app.ui.proxylist

import com.lorrolia.app.data.model.ServerNode
import com.lorrolia.app.ui.node.ProxyListViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import java.util.concurrent.ConcurrentHashMap

/**
 * Ping all servers to measure latency.
 */
suspend fun ProxyListViewModel.pingAllServers(nodes: List<ServerNode>) {
    coroutineScope {
        val semaphore = Semaphore(5) // Limit concurrent pings
        val results = ConcurrentHashMap<String, Long>()

        val jobs = nodes.mapNotNull { node ->
            val ip = node.ip ?: return@mapNotNull null
            val port = node.port?.toIntOrNull() ?: 443

            async {
                pingOneServer(semaphore, ip, port, results)
            }
        }

        jobs.awaitAll()
    }
}
