// Stand-in for androidx.emoji2.text.flatbuffer.MetadataItem: a flatbuffer table.
package emoji2.flatbuffer;

public final class MetadataItem extends Table {
}
