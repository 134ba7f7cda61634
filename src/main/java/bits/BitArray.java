/*
 * A growable bit list packed into int words, where bit i lives in word i/32 at position i&31.
 * appendBit and appendBits first call ensureCapacity and then set bits. bitCount is the logical
 * length, and the words may hold spare zero bits past it.
 */
package bits;

import java.util.Arrays;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 *
 */
public final class BitArray implements Cloneable
{
    /**
     * Can be shared by every new instance because the first append always replaces it with a new
     * array and never writes into it.
     */
    public static final int[] EMPTY_WORDS = new int[0];

    public int[] words;
    public int bitCount;

    public BitArray()
    {
        this.bitCount = 0;
        this.words = EMPTY_WORDS;
    }

    public final void appendBit(boolean bit)
    {
        ensureCapacity(bitCount + 1);
        if (bit)
        {
            int[] currentWords = words;
            int index = bitCount;
            // Example: index 37 sets bit 5 of words[1].
            currentWords[index / 32] = (1 << (index & 31)) | currentWords[index / 32];
        }
        bitCount++;
    }

    /**
     * Takes the low numBits of value, most significant first; value 5 with numBits 3 appends 1, 0,
     * 1.
     */
    public final void appendBits(int value, int numBits)
    {
        if (numBits < 0 || numBits > 32)
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        int nextBitIndex = bitCount;
        ensureCapacity(nextBitIndex + numBits);
        for (int numBitsLeft = numBits - 1; numBitsLeft >= 0; numBitsLeft--)
        {
            if ((value & (1 << numBitsLeft)) != 0)
            {
                int index = nextBitIndex / 32;
                words[index] = (1 << (nextBitIndex & 31)) | words[index];
            }
            nextBitIndex++;
        }
        bitCount = nextBitIndex;
    }

    public final void ensureCapacity(int len)
    {
        if (len > words.length * 32)
        {
            // Grows to roughly 4/3 of the bits needed, rounded up to whole words; len 33 gives
            // ceil(44)=44 and (44+31)/32=2 words. The new words start at zero.
            int[] newBits = new int[((((int) Math.ceil(len / 0.75F)) + 31) / 32)];
            System.arraycopy(words, 0, newBits, 0, words.length);
            words = newBits;
        }
    }

    @Override public final Object clone() throws CloneNotSupportedException
    {
        // The words array is copied so that the clone and the original do not share bits.
        int[] wordsCopy = words.clone();
        int size = bitCount;
        BitArray bitArray = new BitArray(0);
        bitArray.words = wordsCopy;
        bitArray.bitCount = size;
        return bitArray;
    }

    public final boolean getBit(int index)
    {
        // Bits at or past bitCount that fall inside the allocated words read false, because
        // appends never set them.
        return (words[index / 32] & (1 << (index & 31))) != 0;
    }

    public final int byteSize()
    {
        // Rounds up to whole bytes; 9 bits gives 2.
        return (bitCount + 7) / 8;
    }

    @Override public final boolean equals(Object obj)
    {
        if (!(obj instanceof BitArray)) return false;
        BitArray bitArray = (BitArray) obj;
        return (bitCount == bitArray.bitCount) && Arrays.equals(words, bitArray.words);
    }

    @Override public final int hashCode()
    {
        int size = bitCount;
        return Arrays.hashCode(words) + (size * 31);
    }

    @Override public final String toString()
    {
        // Each group of 8 bits is preceded by a space, so 10 set bits print as " XXXXXXXX XX".
        StringBuilder sb = new StringBuilder(bitCount + 1 + (bitCount / 8));
        for (int i = 0; i < bitCount; i++)
        {
            if ((i & 7) == 0)
                sb.append(' ');
            sb.append(getBit(i) ? 'X' : '.');
        }
        return sb.toString();
    }

    // Leaves the fields unset; the caller assigns them.
    public BitArray(int unused) {}
}
