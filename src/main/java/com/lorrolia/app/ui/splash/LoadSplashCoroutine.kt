package com.lorrolia.app.ui.splash

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Reloads the start-up state (the splash retry). */
class LoadSplashCoroutine(private val model: SplashViewModel, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every call resets the state to Loading first, so a retry shows loading again.
        model.loadSplashState()
    }
}
