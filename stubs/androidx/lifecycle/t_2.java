// Stand-in for androidx.lifecycle.LifecycleRegistry as app.base.BaseActivity names it: e() = the main-thread check,
// h() = markState(CREATED).
package androidx.lifecycle;

import android.os.Looper;

public class t_2 extends LifecycleRegistry {
    public t_2(LifecycleOwner owner) {
        super(owner);
    }

    public void e(String methodName) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method " + methodName + " must be called on the main thread");
        }
    }

    public void h() {
        setCurrentState(Lifecycle.State.CREATED);
    }
}
