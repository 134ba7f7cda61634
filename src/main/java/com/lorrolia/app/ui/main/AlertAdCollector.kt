/*
 * Collects the view model's alertAd flow into an AlertAdEmitter; invoke suspends until collection
 * ends or is cancelled.
 */
package com.lorrolia.app.ui.main

internal class AlertAdCollector(
    private val fragment: AcceleratorFragment
) {
    suspend fun invoke() {
        fragment.viewModel.alertAd.collect(
            com.lorrolia.app.ui.main.AlertAdEmitter(fragment)
        )
    }
}
