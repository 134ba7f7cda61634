// Stand-in for androidx.lifecycle.ReportFragment as app.base.BaseActivity names it: b_2.b() = injectIfNeededIn().
package androidx.lifecycle;

import android.app.Activity;

public final class g0_2 {
    public static int b;

    public static final class b_2 {
        public static void b(Activity activity) {
            ReportFragment.injectIfNeededIn(activity);
        }
    }
}
