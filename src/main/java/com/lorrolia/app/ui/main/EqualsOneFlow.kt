package com.lorrolia.app.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits true whenever the upstream value is 1, false otherwise.
class EqualsOneFlow(
    val upstream: Flow<Number>,
) : Flow<Boolean> {
    /**
     * The flow is cold: nothing runs until collect is called, and errors reach collect's caller.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collection starts a fresh upstream collection; values pass through unbuffered, one
        // per emitted number.
        upstream.collect(EqualsOneCollector(collector))
    }
}
