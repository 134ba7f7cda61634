// Stand-in for the EmojiCompat.Config that androidx.emoji2.text.DefaultEmojiCompatConfig.create() makes, with
// its metadata loader (protected there) in reach: create() is null without a font provider.
package emoji2;

import android.content.Context;
import androidx.emoji2.text.ConfigMetadataLoader;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;

public final class LoaderConfig {
    public final ConfigMetadataLoader metadataLoader;

    private LoaderConfig(EmojiCompat.Config config) {
        metadataLoader = new ConfigMetadataLoader(config);
    }

    public static LoaderConfig create(Context context) {
        EmojiCompat.Config config = DefaultEmojiCompatConfig.create(context);
        return config == null ? null : new LoaderConfig(config);
    }
}
