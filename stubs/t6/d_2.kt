// Stand-in for kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot: a() claims a slot, b() frees it.
package t6

import kotlin.coroutines.Continuation

abstract class d_2<F> {
    abstract fun a(subject: F): Boolean
    abstract fun b(subject: F): Array<Continuation<Unit>?>
}
