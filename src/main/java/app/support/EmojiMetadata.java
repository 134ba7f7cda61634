/*
 * Reads one emoji entry, chosen by index, out of the metadata buffer held by a MetadataRepo.
 * getReader positions a per-thread item at the entry's table, and the codepoint methods read a
 * length-prefixed array of 4-byte ints from that table through plain ByteBuffer reads. Because the
 * item is shared per thread, each accessor calls getReader again before reading instead of keeping
 * a position between calls.
 */
package app.support;

import emoji2.MetadataRepo;

import emoji2.flatbuffer.MetadataItem;
import emoji2.flatbuffer.Table;

import java.nio.ByteBuffer;

public final class EmojiMetadata {

    /**
     * One item is reused per thread, so reads on different threads never move each other's
     * position and no allocation is needed per lookup.
     */
    public static final ThreadLocal<MetadataItem> threadLocalResult = new ThreadLocal<>();
    public volatile int cachedOffset = 0;
    public final MetadataRepo metadata;
    public final int index;

    public EmojiMetadata(MetadataRepo metadata, int index) {
        this.metadata = metadata;
        this.index = index;
    }

    public final int codepointAt(int i) {
        int i2;
        Table reader = getReader();
        int offset = reader.a(16);
        if (offset != 0) {
            int i3 = offset + reader.a;
            // The array starts at the position found at i3, and its first int is the count, so
            // element i sits 4 + i*4 bytes past the start; for i = 2 the read is at start + 12.
            i2 = reader.b.getInt((i * 4) + reader.b.getInt(i3) + i3 + 4);
        } else {
            // When the lookup gives 0, the entry has no codepoint array and 0 is returned.
            i2 = 0;
        }
        return i2;
    }

    public final int codepointCount() {
        int i;
        Table reader = getReader();
        int offset = reader.a(16);
        if (offset != 0) {
            int i2 = offset + reader.a;
            // Reads the length int at the start of the same array that codepointAt indexes into; 0
            // means there is no array.
            i = reader.b.getInt(reader.b.getInt(i2) + i2);
        } else {
            i = 0;
        }
        return i;
    }

    // Points the thread-local item at this entry's table inside the metadata buffer.
    public final MetadataItem getReader() {
        ThreadLocal<MetadataItem> threadLocal = threadLocalResult;
        MetadataItem item = threadLocal.get();
        if (item == null) {
            item = new MetadataItem();
            threadLocal.set(item);
        }
        Table reader = this.metadata.metadataList;
        int offset = reader.a(6);
        if (offset != 0) {
            int i = offset + reader.a;
            int i2 = reader.b.getInt(i) + i;
            // Skips the 4-byte length of the entry list and steps index*4 bytes to this entry's
            // slot; for index 3 that is list start + 16. The int stored in the slot is a relative
            // offset, added to the slot's own position to reach the entry.
            int i3 = (this.index * 4) + i2 + 4;
            int i4 = reader.b.getInt(i3) + i3;
            ByteBuffer byteBuffer = reader.b;
            item.b = byteBuffer;
            if (byteBuffer != null) {
                item.a = i4;
                int i5 = i4 - item.b.getInt(i4);
                item.c = i5;
                item.d = item.b.getShort(i5);
            } else {
                item.a = 0;
                item.c = 0;
                item.d = 0;
            }
        }
        return item;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        Table reader = getReader();
        int offset = reader.a(4);
        sb.append(Integer.toHexString(offset != 0 ? reader.b.getInt(offset + reader.a) : 0));
        sb.append(", codepoints:");
        int codepointCount = codepointCount();
        // Codepoints are printed in hex, each followed by a space, so the text ends with a
        // trailing space whenever any codepoints exist.
        for (int i = 0; i < codepointCount; i++) {
            sb.append(Integer.toHexString(codepointAt(i)));
            sb.append(" ");
        }
        return sb.toString();
    }
}
