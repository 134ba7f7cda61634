/*
 * Runs the full observer set while the view lifecycle is at least STARTED.
 */
package com.lorrolia.app.ui.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * 视图生命周期处于 STARTED 时启动全部观察者。
 */
internal class ObserveStateLambda(
    private val fragment: AcceleratorFragment
) {
    suspend fun invoke() {
        // Cancels the block when stopped and reruns it, with fresh collectors, on each return to
        // STARTED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ObserveStartedLambda(fragment).invoke(this)
        }
    }
}
