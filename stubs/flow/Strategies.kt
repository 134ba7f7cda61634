// Stand-ins for kotlinx.coroutines.flow internals named in flow.FlowFactory / SharedFlowKt: StartedEagerly,
// StartedLazily and ThrowingCollector.
package flow

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

class EagerStrategy : FlowFactory {
    /**
     * StartedEagerly gives flowOf(START), which completes; this StateFlow never does.
     */
    override fun share(subscriptionCount: StateFlow<Int>): SharedFlow<SharingCommand> = MutableStateFlow(SharingCommand.START)
}

class LazyStrategy : FlowFactory {
    @OptIn(ExperimentalForInheritanceCoroutinesApi::class)
    override fun share(subscriptionCount: StateFlow<Int>): SharedFlow<SharingCommand> = object : SharedFlow<SharingCommand> {
        override val replayCache: List<SharingCommand> get() = emptyList()
        override suspend fun collect(collector: FlowCollector<SharingCommand>): Nothing {
            subscriptionCount.first { it > 0 }
            collector.emit(SharingCommand.START)
            awaitCancellation()
        }
    }
}

class Unreachable : FlowCollector<Any?> {
    /**
     * Throws a fixed error, where ThrowingCollector throws the Throwable it holds.
     */
    override suspend fun emit(value: Any?) = throw IllegalStateException("Flow is unreachable")
}
