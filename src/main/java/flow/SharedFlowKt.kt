/*
 * Builds shared flows after checking their buffer settings, and provides helpers for writing into
 * a circular buffer and for forwarding a channel's elements to a flow collector.
 */
package flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ReceiveChannel

@JvmField
val NO_VALUE = Symbol("NO_VALUE")

fun <T> create(replay: Int = 0, extraBufferCapacity: Int = 0, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): SharedFlowImpl<T> {
    if (extraBufferCapacity < 0) {
        throw IllegalArgumentException(("extraBufferCapacity cannot be negative, but was $extraBufferCapacity"))
    }
    val bufferCapacity = if (extraBufferCapacity < 0) Int.MAX_VALUE else extraBufferCapacity
    // A non-suspending overflow strategy needs somewhere to drop or replace values, so replay 0,
    // extra capacity 0 and DROP_OLDEST together are rejected.
    if (replay <= 0 && bufferCapacity <= 0 && onBufferOverflow != BufferOverflow.SUSPEND) {
        throw IllegalArgumentException(("replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow"))
    }
    return SharedFlowImpl<T>(replay, bufferCapacity, onBufferOverflow)
}

/**
 * The index is masked with size minus one, so the buffer size must be a power of two; with size 8,
 * index 10 lands in slot 2.
 */
internal fun writeBuffer(buffer: Array<Any?>, index: Long, value: Any?) {
    buffer[index.toInt() and (buffer.size - 1)] = value
}

suspend fun <T> FlowCollector<T>.emitAll(channel: ReceiveChannel<T>, consume: Boolean) {
    if (this is Unreachable) {
        throw NullPointerException()
    }
    var cause: Throwable? = null
    try {
        for (element in channel) emit(element)
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        // When consume is true the channel is cancelled on both normal completion and failure,
        // with the caught exception passed as the cause.
        if (consume) channel.cancelConsumed(cause)
    }
}
