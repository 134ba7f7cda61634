// Stand-in for androidx.emoji2.text.flatbuffer.Table (its fields are protected there), as app.support.EmojiMetadata
// reads it: a = bb_pos, b = bb, c = vtable_start, d = vtable_size, a(int) = __offset(int).
package emoji2.flatbuffer;

import java.nio.ByteBuffer;

public class Table {
    public int a;
    public ByteBuffer b;
    public int c;
    public int d;

    public int a(int vtableOffset) {
        return vtableOffset < d ? b.getShort(c + vtableOffset) : 0;
    }
}
