package com.lorrolia.app.ui.main

internal class StatusTextCollector(
    private val fragment: AcceleratorFragment
) {
    /**
     * Suspends for as long as the scope lives.
     */
    suspend fun invoke() {
        fragment.viewModel.lanternInfo.collect(
            com.lorrolia.app.ui.main.StatusTextEmitter(fragment)
        )
    }
}
