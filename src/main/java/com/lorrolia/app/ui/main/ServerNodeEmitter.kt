/*
 * Logs each selected-server emission and passes it, null included, to showServerInfo.
 */
package com.lorrolia.app.ui.main

import com.lorrolia.app.data.model.ServerNode
import logging.AppLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 记录并展示选中的服务器。
 */
internal class ServerNodeEmitter(
    private val fragment: AcceleratorFragment
) : FlowCollector<ServerNode?> {

    override suspend fun emit(node: ServerNode?) {
        // Logs "null" when either the node or its description is null.
        AppLog.log("AcceleratorFragment: selectedServer → ${node?.description ?: "null"}")
        fragment.showServerInfo(node)
    }
}
