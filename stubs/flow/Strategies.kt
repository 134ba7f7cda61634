// Stand-ins for kotlinx.coroutines.flow internals named in flow.FlowFactory / SharedFlowKt: SharingCommand,
// the subscription-count StateFlow, StartedEagerly, StartedLazily and ThrowingCollector.
package flow

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

typealias FlowValue = SharingCommand
typealias ParamProvider<T> = StateFlow<T>

class EagerStrategy : FlowFactory {
    override fun share(param: ParamProvider<Int>): SharedFlow<FlowValue> = MutableStateFlow(SharingCommand.START)
}

class LazyStrategy : FlowFactory {
    @OptIn(ExperimentalForInheritanceCoroutinesApi::class)
    override fun share(param: ParamProvider<Int>): SharedFlow<FlowValue> = object : SharedFlow<FlowValue> {
        override val replayCache: List<FlowValue> get() = emptyList()
        override suspend fun collect(collector: FlowCollector<FlowValue>): Nothing {
            param.first { it > 0 }
            collector.emit(SharingCommand.START)
            awaitCancellation()
        }
    }
}

class Unreachable : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw IllegalStateException("Flow is unreachable")
}
