package app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.g0_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.t_2;

import n0.f_2;

import androidx.collection.SimpleArrayMap;

/**
 * Routes key events through f_2 before the platform does, and owns the lifecycle registry that t()
 * exposes.
 */
public class BaseActivity extends Activity implements s_2, f_2.a_2 {

    public final t_2 lifecycleRegistry;

    public BaseActivity()
    {
        new SimpleArrayMap<>();
        lifecycleRegistry = new t_2(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        // The decor view gets the event first. Otherwise f_2.b dispatches it with this activity as
        // the f_2.a_2, whose f falls back to the default handling.
        return (decor != null && f_2.a(decor, event)) || f_2.b(this, decor, this, event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        return (decor != null && f_2.a(decor, event)) || super.dispatchKeyShortcutEvent(event);
    }

    // Hands the key event to the default Activity handling.
    @Override
    public final boolean f(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int marker = g0_2.b;
        g0_2.b_2.b(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This runs before super.onSaveInstanceState, so the registry is updated ahead of the
        // saved state.
        lifecycleRegistry.e("markState");
        lifecycleRegistry.h();
        super.onSaveInstanceState(outState);
    }

    @Override
    public t_2 t() {
        return lifecycleRegistry;
    }
}
