// Stand-in for androidx.emoji2.text.MetadataRepo as app.support.EmojiMetadata reads it: a_4 = its metadata list
// table, read from the emoji metadata flatbuffer (MetadataList.getRootAsMetadataList).
package androidx.emoji2.text;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class h_2 {
    public final e1.c_2 a_4 = new e1.c_2();

    public h_2(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int root = buffer.getInt(buffer.position()) + buffer.position();
        a_4.b = buffer;
        a_4.a = root;
        a_4.c = root - buffer.getInt(root);
        a_4.d = buffer.getShort(a_4.c);
    }
}
