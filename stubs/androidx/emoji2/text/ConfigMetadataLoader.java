// Stand-in for FontRequestEmojiCompatConfig.FontRequestMetadataLoader (package-private there), the metadata
// loader of a config: lock = its mLock, executor = its mExecutor, load() = load(). It sits in this package to
// reach EmojiCompat.Config's package-private mMetadataLoader.
package androidx.emoji2.text;

import java.util.concurrent.Executor;

public final class ConfigMetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final EmojiCompat.Config config;

    public ConfigMetadataLoader(EmojiCompat.Config config) {
        this.config = config;
    }

    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        synchronized (lock) {
            if (executor != null && config instanceof FontRequestEmojiCompatConfig) {
                ((FontRequestEmojiCompatConfig) config).setLoadingExecutor(executor);
            }
        }
        config.mMetadataLoader.load(callback);
    }
}
