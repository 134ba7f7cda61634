// Stand-in for androidx.core.view.KeyEventDispatcher: a() = dispatchBeforeHierarchy, b() = dispatchKeyEvent,
// a_2 = its Component with f() = superDispatchKeyEvent.
package n0;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import androidx.core.view.KeyEventDispatcher;

public final class f_2 {
    public interface a_2 {
        boolean f(KeyEvent event);
    }

    public static boolean a(View root, KeyEvent event) {
        return KeyEventDispatcher.dispatchBeforeHierarchy(root, event);
    }

    public static boolean b(a_2 component, View root, Window.Callback callback, KeyEvent event) {
        return KeyEventDispatcher.dispatchKeyEvent(component::f, root, callback, event);
    }
}
