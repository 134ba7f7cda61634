// Stand-in for kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot (internal there): allocateLocked() claims
// a slot, freeLocked() frees it.
package flow

import kotlin.coroutines.Continuation

abstract class AbstractSharedFlowSlot<F> {
    abstract fun allocateLocked(flow: F): Boolean
    abstract fun freeLocked(flow: F): Array<Continuation<Unit>?>
}
