/*
 * Collects lanternInfo strings into a MarqueeEmitter; invoke suspends until collection ends or is
 * cancelled.
 */
package com.lorrolia.app.ui.main

internal class MarqueeCollector(
    private val fragment: AcceleratorFragment
) {
    suspend fun invoke() {
        fragment.viewModel.lanternInfo.collect(
            MarqueeEmitter(fragment)
        )
    }
}
