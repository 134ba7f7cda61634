/*
 * Tests the helpers in package flow: the argument checks in create, the way emitAll consumes a
 * channel, SharedFlowSlot allocation against a flow's indexes, and the FlowFactory sharing
 * strategies.
 */
package flow

import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.*
import org.junit.Test

class FlowTest {
    @Test fun createChecksArguments() {
        val e = assertThrows(IllegalArgumentException::class.java) { create<Int>(0, -1) }
        assertEquals("extraBufferCapacity cannot be negative, but was -1", e.message)
        // With no replay and no extra buffer there is no buffer to drop the oldest value from, so
        // DROP_OLDEST is rejected; with replay 1, on the next line, it is accepted.
        assertThrows(IllegalArgumentException::class.java) { create<Int>(0, 0, BufferOverflow.DROP_OLDEST) }
        create<Int>(1, 0, BufferOverflow.DROP_OLDEST)
    }

    @Test fun emitAllConsumesWhenAsked() = runBlocking {
        for (consume in listOf(true, false)) {
            val channel = Channel<Int>(3)
            channel.send(1)
            channel.send(2)
            val got = mutableListOf<Int>()
            // The collector throws on the value 2 and runCatching absorbs the error. With consume
            // true the channel must then be closed for receive; with consume false it must stay
            // open.
            runCatching { FlowCollector<Int> { got += it; if (it == 2) error("stop") }.emitAll(channel, consume) }
            assertEquals(listOf(1, 2), got)
            assertEquals(consume, channel.isClosedForReceive)
        }
        // emitAll on Unreachable() with an empty, open channel is expected to throw
        // NullPointerException.
        assertThrows(NullPointerException::class.java) { runBlocking { Unreachable().emitAll(Channel(), false) } }
        Unit
    }

    @Test fun slotClaimAndFree() {
        val f = create<Int>(0, 4)
        f.tryEmit(1)
        f.tryEmit(2)
        // Two emits have moved the flow's index to 2; forcing minCollectorIndex up to 5 lets the
        // test see allocateLocked lower it to the slot's index.
        f.minCollectorIndex = 5
        val slot = SharedFlowSlot()
        assertTrue(slot.allocateLocked(f))
        assertEquals(2L, slot.index)
        assertEquals(2L, f.minCollectorIndex)
        // A slot already in use cannot be allocated again; freeLocked returns no continuations to
        // resume, and the slot can then be claimed once more.
        assertFalse(slot.allocateLocked(f))
        assertEquals(0, slot.freeLocked(f).size)
        assertTrue(slot.allocateLocked(f))
        // A late collector starts at the values the flow replays.
        val replaying = create<Int>(2, 0)
        (1..3).forEach { replaying.tryEmit(it) }
        val late = SharedFlowSlot()
        late.allocateLocked(replaying)
        // The values 1, 2 and 3 sit at indexes 0, 1 and 2; replay 2 keeps the values 2 and 3, so a
        // new slot starts at index 1.
        assertEquals(1L, late.index)
    }

    @Test fun strategies() = runBlocking {
        val subscribers = MutableStateFlow(0)
        val eager = FlowFactory.Strategies.EAGERLY.share(subscribers)
        assertEquals(SharingCommand.START, eager.first())
        // LAZILY must not emit while there are no subscribers; after yield the result is still
        // pending, and it completes once the count becomes 1.
        val lazy = async(Dispatchers.Unconfined) { FlowFactory.Strategies.LAZILY.share(subscribers).first() }
        yield()
        assertFalse(lazy.isCompleted)
        subscribers.value = 1
        assertEquals(SharingCommand.START, lazy.await())
        // FlowPair must hand back the same flow object it was given.
        assertSame(eager, FlowPair(Dispatchers.Unconfined, eager).flow)
    }
}
