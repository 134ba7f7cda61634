// Stand-in for kotlinx.coroutines.flow.SharedFlowImpl (internal there): a real MutableSharedFlow plus the
// collector-index bookkeeping that flow.SharedFlowSlot uses.
package flow

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.coroutines.Continuation

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class SharedFlowImpl<T> private constructor(private val shared: MutableSharedFlow<T>) : MutableSharedFlow<T> by shared {
    constructor(replay: Int, bufferCapacity: Int, onBufferOverflow: BufferOverflow) :
        this(MutableSharedFlow(replay, bufferCapacity, onBufferOverflow))

    /** Index after the last emitted value. */
    var queueEndIndex = 0L
        private set
    var minCollectorIndex = 0L

    override suspend fun emit(value: T) {
        shared.emit(value)
        // Counted only after emit returns, so a suspended emitter is not counted, unlike the
        // library's index.
        queueEndIndex++
    }

    override fun tryEmit(value: T): Boolean = shared.tryEmit(value).also { if (it) queueEndIndex++ }

    /** Frees a collector's index; emitters never suspend on this flow's own queue, so none are resumed. */
    fun freeLocked(index: Long): Array<Continuation<Unit>?> {
        if (index == minCollectorIndex) minCollectorIndex = queueEndIndex
        return emptyArray()
    }
}
