// Stand-in for androidx.core.view.ContentInfoCompat's builders: b_2 = BuilderCompat (b = setLinkUri,
// a = setExtras), a_2 = the API 31 builder, c_3 = the compat builder with its clip (a) and source (b).
package n0;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.view.ContentInfoCompat;

public final class c_2 {
    public interface b_2 {
        void b(Uri linkUri);

        void a(Bundle extras);

        ContentInfoCompat build();
    }

    public static final class a_2 implements b_2 {
        private final ContentInfoCompat.Builder builder;

        public a_2(ClipData clip, int source) {
            builder = new ContentInfoCompat.Builder(clip, source);
        }

        @Override public void b(Uri linkUri) { builder.setLinkUri(linkUri); }
        @Override public void a(Bundle extras) { builder.setExtras(extras); }
        @Override public ContentInfoCompat build() { return builder.build(); }
    }

    public static final class c_3 implements b_2 {
        public ClipData a;
        public int b;
        private Uri linkUri;
        private Bundle extras;

        @Override public void b(Uri linkUri) { this.linkUri = linkUri; }
        @Override public void a(Bundle extras) { this.extras = extras; }
        @Override public ContentInfoCompat build() {
            return new ContentInfoCompat.Builder(a, b).setLinkUri(linkUri).setExtras(extras).build();
        }
    }
}
