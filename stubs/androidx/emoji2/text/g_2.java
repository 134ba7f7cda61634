// Stand-in for FontRequestEmojiCompatConfig.FontRequestMetadataLoader: d = its lock, f = its executor,
// a() = load().
package androidx.emoji2.text;

import java.util.concurrent.Executor;

public final class g_2 {
    public static final class b_2 {
        public final Object d = new Object();
        public Executor f;
        private final EmojiCompat.Config config;

        b_2(EmojiCompat.Config config) {
            this.config = config;
        }

        public void a(EmojiCompat.MetadataRepoLoaderCallback callback) {
            synchronized (d) {
                if (f != null && config instanceof FontRequestEmojiCompatConfig) {
                    ((FontRequestEmojiCompatConfig) config).setLoadingExecutor(f);
                }
            }
            config.mMetadataLoader.load(callback);
        }
    }
}
