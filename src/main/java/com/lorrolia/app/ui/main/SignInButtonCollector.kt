/*
 * Collects isSignedIn into a SignInButtonEmitter; invoke suspends until collection ends or is
 * cancelled.
 */
package com.lorrolia.app.ui.main

internal class SignInButtonCollector(
    private val fragment: AcceleratorFragment
) {
    suspend fun invoke() {
        fragment.viewModel.isSignedIn.collect(
            com.lorrolia.app.ui.main.SignInButtonEmitter(fragment)
        )
    }
}
