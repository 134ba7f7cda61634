// Stand-in for androidx.emoji2.text.EmojiCompat's nested types: h_2 = MetadataRepoLoaderCallback (a = onFailed),
// c_2 = Config (a = its metadata loader).
package androidx.emoji2.text;

public final class d_2 {
    public abstract static class h_2 extends EmojiCompat.MetadataRepoLoaderCallback {
        public abstract void a(Throwable throwable);

        @Override
        public void onFailed(Throwable throwable) {
            a(throwable);
        }
    }

    public static final class c_2 {
        public final g_2.b_2 a;

        public c_2(EmojiCompat.Config config) {
            a = new g_2.b_2(config);
        }
    }
}
