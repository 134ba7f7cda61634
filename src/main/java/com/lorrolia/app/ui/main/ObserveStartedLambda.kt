/*
 * Launches seven collectors as children of the given scope, so all run concurrently and are
 * cancelled together with it.
 */
package com.lorrolia.app.ui.main

import logging.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 7 × launch；每条内部 collect 不会阻塞其他 collector。
 */
internal class ObserveStartedLambda(
    private val fragment: AcceleratorFragment
) {
    suspend fun invoke(scope: CoroutineScope) {
        AppLog.log("AcceleratorFragment: observers started (STARTED)")
        // Each collect suspends until its flow ends, so running them in sequence would stall the
        // rest.
        scope.launch { VpnStateCollector(fragment).invoke() }
        scope.launch { ServerNodeCollector(fragment).invoke() }
        scope.launch { FlowInfoCollector(fragment).invoke() }
        scope.launch { TrafficStatsCollector(fragment).invoke() }
        scope.launch { SignInButtonCollector(fragment).invoke() }
        scope.launch { MarqueeCollector(fragment).invoke() }
        scope.launch { AlertAdCollector(fragment).invoke() }
    }
}
