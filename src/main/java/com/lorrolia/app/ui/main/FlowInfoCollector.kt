/*
 * Collects flowDisplayInfo into a FlowInfoEmitter; invoke suspends until collection ends or is
 * cancelled.
 */
package com.lorrolia.app.ui.main

internal class FlowInfoCollector(
    private val fragment: AcceleratorFragment
) {
    suspend fun invoke() {
        fragment.viewModel.flowDisplayInfo.collect(
            FlowInfoEmitter(fragment)
        )
    }
}
