/*
 * Collects the network monitor's networkChanged flow for as long as the calling coroutine lives.
 * On each emission it launches a fresh server list load in viewModelScope.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainViewModel
import androidx.lifecycle.viewModelScope
import logging.AppLog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ObserveNetworkChangesCoroutine(private val model: MainViewModel) {

    suspend operator fun invoke() {
        model.networkMonitor.networkChanged.collect(NetworkChangeCollector(model))
    }

    /** Reloads the server list whenever the network changes. */
    class NetworkChangeCollector<T>(private val model: MainViewModel) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            AppLog.info("Network changed: refreshing server list")
            // Launching instead of calling directly keeps collection from waiting on the request,
            // so rapid changes can start overlapping loads.
            model.viewModelScope.launch { LoadServerListCoroutine(model).invoke() }
        }
    }
}
