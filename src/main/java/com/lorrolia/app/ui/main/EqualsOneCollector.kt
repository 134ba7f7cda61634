/*
 * Forwards to downstream, for each collected value, whether it equals 1 as an integer.
 */
package com.lorrolia.app.ui.main

import kotlinx.coroutines.flow.FlowCollector

class EqualsOneCollector<T>(
    val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // toInt truncates, so 1.9 emits true; values that are not Numbers throw
        // ClassCastException.
        downstream.emit((value as Number).toInt() == 1)
    }
}
