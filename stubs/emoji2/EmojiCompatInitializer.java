// Stand-in for androidx.emoji2.text.EmojiCompatInitializer's package-private BackgroundDefaultLoader, whose
// context is the application context it loads with.
package emoji2;

import android.content.Context;

public final class EmojiCompatInitializer {
    public static final class BackgroundDefaultLoader {
        public final Context context;

        public BackgroundDefaultLoader(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
