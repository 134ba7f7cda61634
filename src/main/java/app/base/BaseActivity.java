package app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

import androidx.collection.SimpleArrayMap;

/**
 * Routes key events through KeyEventDispatcher before the platform does, and owns the lifecycle
 * registry that getLifecycle() exposes.
 */
public class BaseActivity extends Activity implements LifecycleOwner, KeyEventDispatcher.Component {

    public final LifecycleRegistry lifecycleRegistry;

    public BaseActivity()
    {
        new SimpleArrayMap<>();
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        // The decor view gets the event first. Otherwise KeyEventDispatcher dispatches it with this
        // activity as the Component, whose superDispatchKeyEvent falls back to the default handling.
        return (decor != null && KeyEventDispatcher.dispatchBeforeHierarchy(decor, event))
                || KeyEventDispatcher.dispatchKeyEvent(this, decor, this, event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        return (decor != null && KeyEventDispatcher.dispatchBeforeHierarchy(decor, event))
                || super.dispatchKeyShortcutEvent(event);
    }

    // Hands the key event to the default Activity handling.
    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This runs before super.onSaveInstanceState, so the registry is updated ahead of the
        // saved state.
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
