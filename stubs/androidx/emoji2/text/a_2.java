// Stand-in for androidx.emoji2.text.DefaultEmojiCompatConfig: a() = create(), null without a font provider.
package androidx.emoji2.text;

import android.content.Context;

public final class a_2 {
    public static d_2.c_2 a(Context context) {
        EmojiCompat.Config config = DefaultEmojiCompatConfig.create(context);
        return config == null ? null : new d_2.c_2(config);
    }
}
