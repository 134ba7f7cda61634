/*
 * Holds the server-list screen's state as flows read by ProxyListActivity and its fragments;
 * loadServers launches LoadServersCoroutine in viewModelScope to fill them. The two event flows
 * keep no replay, so a message emitted while nothing collects is lost, and extraBufferCapacity 1
 * lets one message wait for a slow collector without suspending the emitter.
 */
package com.lorrolia.app.ui.node

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiRepository
import app.ui.proxylist.LoadServersCoroutine
import com.lorrolia.app.data.model.ServerNode
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/** Server list state shared by the activity and its free / charge fragments. */
@HiltViewModel
class ProxyListViewModel @Inject constructor(val apiRepository: ApiRepository) : ViewModel() {
    val servers = MutableStateFlow<List<ServerNode>>(emptyList())
    val freeServers = MutableStateFlow<List<ServerNode>>(emptyList())
    val chargeServers = MutableStateFlow<List<ServerNode>>(emptyList())
    /** Latency in ms by server ip; -1 when the connect failed. */
    val pingResults = MutableStateFlow<Map<String, Long>>(emptyMap())
    val errorEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val toastEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val loading = MutableStateFlow(false)
    /**
     * Stays null until a row is tapped; the activity finishes on the first non-null value.
     */
    val selectedServer = MutableStateFlow<ServerNode?>(null)

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    fun selectServer(node: ServerNode) {
        selectedServer.value = node
    }

    /**
     * Each call launches a new load; earlier loads are not cancelled, so two quick calls run two
     * loads side by side.
     */
    fun loadServers() {
        viewModelScope.launch(block = LoadServersCoroutine(this, null))
    }
}
