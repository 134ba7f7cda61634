package com.lorrolia.app.ui.main

internal class UiStateCollector(
    private val fragment: AcceleratorFragment
) {
    suspend fun invoke() {
        // Suspends for as long as the scope lives.
        fragment.getViewModel().getFlowDisplayInfo().collect(
            com.lorrolia.app.ui.main.UiStateEmitter(fragment)
        )
    }
}
