/*
 * A suspend block for launch that runs VpnManager.connect and completes only once that whole
 * connection attempt has ended.
 */
package com.lorrolia.app.ui.main

import com.lorrolia.app.vpn.VpnManager
import kotlinx.coroutines.CoroutineScope

/** 连接所选线路（失败时沿故障转移队列尝试）。 */
class StartVpnConnectionCoroutine(
    private val vpn: VpnManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        vpn.connect()
    }
}
