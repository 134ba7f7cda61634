/*
 * Fetches the server list through apiRepository, publishes it to the view model, then starts
 * latency checks. loadServers signs the base request parameters, executes the request, parses the
 * body into ServerListResponse, and writes all nodes, the non-charge nodes and the charge nodes to
 * three separate values. Loading is cleared in finally on success, on an error result or on an
 * exception. LoadServersCoroutine runs the same call as a suspend lambda taking a CoroutineScope.
 */
package app.ui.proxylist

import androidx.lifecycle.viewModelScope
import com.lorrolia.app.data.model.ServerListResponse
import com.lorrolia.app.ui.node.ProxyListViewModel
import logging.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import app.ui.proxylist.loadServers as fetchServerList

/**
 * Load server list from API.
 */
suspend fun ProxyListViewModel.loadServers() {
    try {
        setLoading(true)
        val params = apiRepository.requestFactory.sign(
            apiRepository.requestFactory.baseParams()
        )
        val result = apiRepository.execute(params)

        if (result.success && !result.data.isNullOrEmpty()) {
            val response = apiRepository.parseJson(ServerListResponse::class.java, result.data!!)
            val nodes = response?.data ?: emptyList()

            servers.value = nodes

            // Separate free and charge servers
            freeServers.value = nodes.filter { it.payType != "charge" }
            // Any payType other than "charge", including null, counts as free.
            chargeServers.value = nodes.filter { it.payType == "charge" }

            // Start pinging in background
            viewModelScope.launch(Dispatchers.IO) {
                // This is launched rather than awaited, so loading is cleared before pinging
                // finishes, and ping failures fall outside this try.
                pingAllServers(nodes)
            }
        } else {
            errorEvents.emit(result.errorMsg ?: "加载失败")
        }
    } catch (e: Exception) {
        AppLog.d(e, "Failed to load servers")
        toastEvents.emit("加载服务器列表失败")
    } finally {
        setLoading(false)
    }
}

/** Java-callable launch block for the suspend loadServers() above. */
class LoadServersCoroutine(private val viewModel: ProxyListViewModel, c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.fetchServerList()
}
