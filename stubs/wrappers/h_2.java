// Stand-in for androidx.core.view.inputmethod.InputContentInfoCompat: a = its impl, whose a() = getDescription,
// b() = getInputContentInfo, c() = getContentUri, d() = requestPermission, e() = getLinkUri; a_2 = the API 25 impl.
package wrappers;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class h_2 {
    public final c_2 a;

    public h_2(c_2 impl) {
        this.a = impl;
    }

    public interface c_2 {
        ClipDescription a();

        Object b();

        Uri c();

        void d();

        Uri e();
    }

    public static final class a_2 implements c_2 {
        private final InputContentInfo info;

        public a_2(InputContentInfo info) {
            this.info = info;
        }

        @Override public ClipDescription a() { return info.getDescription(); }
        @Override public Object b() { return info; }
        @Override public Uri c() { return info.getContentUri(); }
        @Override public void d() { info.requestPermission(); }
        @Override public Uri e() { return info.getLinkUri(); }
    }
}
