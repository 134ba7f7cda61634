/*
 * Turns ConnectivityManager's default-network callbacks into a cold Flow<Boolean>; each collector
 * registers its own callback and unregisters it when collection stops. getNetworkState adapts that
 * flow to a plain callback with a reason string, collected in the caller's scope.
 */
package com.lorrolia.app.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/** Watches the default network: true when one becomes available, false when it is lost. */
class NetworkMonitor(context: Context) {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val networkChanged: Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            // trySend drops a value when the channel buffer is full rather than blocking the
            // system callback thread.
            override fun onAvailable(network: Network) { trySend(true) }
            override fun onLost(network: Network) { trySend(false) }
        }
        connectivity.registerDefaultNetworkCallback(callback)
        // Keeps the flow open until the collector is cancelled, then removes the callback.
        awaitClose { connectivity.unregisterNetworkCallback(callback) }
    }

    /**
     * Collection lasts as long as scope; cancelling the scope stops it. For example, losing the
     * network calls callback(false, "network lost"), and a new network calls callback(true, null).
     */
    fun getNetworkState(scope: CoroutineScope, callback: (connected: Boolean, reason: String?) -> Unit) {
        scope.launch {
            networkChanged.collect { connected -> callback(connected, if (connected) null else "network lost") }
        }
    }
}
