package com.lorrolia.app.ui.main

internal class UiStateCollector(
    private val fragment: AcceleratorFragment
) {
    suspend fun invoke() {
        // Suspends for as long as the scope lives.
        fragment.viewModel.flowDisplayInfo.collect(
            com.lorrolia.app.ui.main.UiStateEmitter(fragment)
        )
    }
}
