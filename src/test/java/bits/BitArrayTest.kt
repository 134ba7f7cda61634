/*
 * Checks BitArray appending, reading, text form, equality, hashing and clone independence. Bits
 * append most significant first: 1, then 5 as 101, then 32 ones give 36 bits packed into 5 bytes.
 */
package bits

import org.junit.Assert.*
import org.junit.Test

class BitArrayTest {
    @Test fun appendReadCloneCompare() {
        val a = BitArray()
        a.appendBit(true)
        a.appendBits(5, 3)
        a.appendBits(-1, 32)
        assertEquals(36, a.bitCount)
        assertEquals(5, a.byteSize())
        assertTrue(a.getBit(0) && a.getBit(1) && !a.getBit(2) && a.getBit(35))
        // Set bits print as X and clear bits as a dot, with a space before each group of 8.
        assertEquals(" XX.XXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXX", a.toString())
        // A single call may append at most 32 bits.
        assertThrows(IllegalArgumentException::class.java) { a.appendBits(0, 33) }

        val b = BitArray()
        "110111111111111111111111111111111111".forEach { b.appendBit(it == '1') }
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())

        val c = a.clone() as BitArray
        assertEquals(a, c)
        c.appendBit(true)
        assertNotEquals(a, c)
        assertEquals(36, a.bitCount)
        assertFalse(a.getBit(36))
    }
}
