package flow

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.Continuation

internal class SharedFlowSlot : AbstractSharedFlowSlot<SharedFlowImpl<*>>() {
    // -1 while the slot is free
    var index = -1L
    var cont: CancellableContinuation<Unit>? = null

    /**
     * Claims a free slot at the oldest value the flow replays and pulls minCollectorIndex back if this index
     * is lower; returns false if already taken.
     */
    override fun allocateLocked(subject: SharedFlowImpl<*>): Boolean {
        if (index >= 0L) return false // not free
        index = (subject.queueEndIndex - subject.replayCache.size).also {
            if(it<subject.minCollectorIndex)
                subject.minCollectorIndex = it
        }
        return true // success
    }

    /**
     * Resets the slot to free before handing the old index to freeLocked, whose continuations the
     * caller must resume.
     */
    override fun freeLocked(subject: SharedFlowImpl<*>): Array<Continuation<Unit>?> {
        val i = index

        index = -1L
        cont = null // cleanup
        return subject.freeLocked(i)
    }

}
