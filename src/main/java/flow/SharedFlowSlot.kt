package flow

import kotlin.coroutines.Continuation

internal class SharedFlowSlot : t6.d_2<SharedFlowImpl<*>>() {
    // -1 while the slot is free
    var index = -1L
    var cont: p6.h_2? = null

    /**
     * Claims a free slot at the oldest value the flow replays and pulls minCollectorIndex back if this index
     * is lower; returns false if already taken.
     */
    override fun a(subject: SharedFlowImpl<*>): Boolean {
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
    override fun b(subject: SharedFlowImpl<*>): Array<Continuation<Unit>?> {
        val i = index

        index = -1L
        cont = null // cleanup
        return subject.freeLocked(i)
    }

}
