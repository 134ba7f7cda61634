/*
 * Runs one probe on the IO dispatcher while holding a permit, records its latency by ip in the
 * shared map, and republishes a copied snapshot to pingResults.
 */
package app.ui.proxylist

import com.lorrolia.app.ui.node.ProxyListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Ping a single server and update results.
 */
suspend fun ProxyListViewModel.pingOneServer(
    semaphore: Semaphore,
    ip: String,
    port: Int,
    results: ConcurrentHashMap<String, Long>
) {
    semaphore.withPermit {
        val latency = withContext(Dispatchers.IO) {
            pingServer(ip, port)
        }
        // Keyed by ip, so nodes sharing an ip overwrite each other's latency.
        results[ip] = latency

        // Update ping results map
        pingResults.value = results.toMap()
    }
}
