// Stand-in for the R8-merged helper class `l1_2`; only h(), kotlinx.coroutines' internal cancelConsumed(), is
// not public elsewhere. The app's other l1_2 calls are mended to the public APIs they stand for.
package androidx.datastore.preferences.protobuf

import kotlinx.coroutines.CancellationException
import r6.o_2

object l1_2 {
    fun h(channel: o_2<*>, cause: Throwable?) {
        channel.d.cancel(cause?.let { it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed", it) })
    }
}
