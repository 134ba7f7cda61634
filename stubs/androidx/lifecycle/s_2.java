// Stand-in for androidx.lifecycle.LifecycleOwner as app.base.BaseActivity names it: t() = getLifecycle().
package androidx.lifecycle;

public interface s_2 extends LifecycleOwner {
    t_2 t();

    @Override
    default Lifecycle getLifecycle() {
        return t();
    }
}
