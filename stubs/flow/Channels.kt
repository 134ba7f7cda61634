// Stand-in for kotlinx.coroutines.channels' cancelConsumed() (internal there): cancels a channel that was
// consumed, with the consumer's failure as the cause.
package flow

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel

fun ReceiveChannel<*>.cancelConsumed(cause: Throwable?) {
    cancel(cause?.let { it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed", it) })
}
