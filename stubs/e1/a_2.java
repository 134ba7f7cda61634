// Stand-in for androidx.emoji2.text.flatbuffer.MetadataItem: a flatbuffer table.
package e1;

public final class a_2 extends c_2 {
}
