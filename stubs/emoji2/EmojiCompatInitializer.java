// Stand-in for androidx.emoji2.text.EmojiCompatInitializer's package-private BackgroundDefaultLoader (b_2),
// whose a is the application context it loads with.
package emoji2;

import android.content.Context;

public final class EmojiCompatInitializer {
    public static final class b_2 {
        public final Context a;

        public b_2(Context context) {
            a = context.getApplicationContext();
        }
    }
}
