// Stand-in for androidx.emoji2.text.MetadataRepo as app.support.EmojiMetadata reads it: metadataList = its
// metadata list table (getMetadataList()), read from the emoji metadata flatbuffer
// (MetadataList.getRootAsMetadataList).
package emoji2;

import emoji2.flatbuffer.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MetadataRepo {
    public final Table metadataList = new Table();

    /**
     * Reads only the table; the library's MetadataRepo also indexes every emoji.
     */
    public MetadataRepo(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int root = buffer.getInt(buffer.position()) + buffer.position();
        metadataList.b = buffer;
        metadataList.a = root;
        metadataList.c = root - buffer.getInt(root);
        metadataList.d = buffer.getShort(metadataList.c);
    }
}
