/*
 * Base fragment that connects a fragment to Hilt. A lazily built FragmentComponentManager supplies
 * the generated component. The fragment's context and layout inflater are wrapped through
 * FragmentComponentManager. Either onAttach overload performs member injection once through
 * AcceleratorFragmentEntryPoint. The context wrapper is created on the first attach or the first
 * getContext call, then reused.
 */
package app.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import androidx.fragment.app.Fragment;

public abstract class HiltFragmentBase extends Fragment implements GeneratedComponentManagerHolder {
    public ContextWrapper contextWrapper;
    public boolean contextFixDisabled;
    public volatile FragmentComponentManager componentManagerCache;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater orig = super.onGetLayoutInflater(savedInstanceState);
        return orig.cloneInContext(FragmentComponentManager.createContextWrapper(orig, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Same double-checked locking as the activity base: a volatile read outside the lock and a
        // recheck inside it.
        if (componentManagerCache == null) {
            Object localLock;
            localLock = componentLock;
            synchronized (localLock) {
                if (componentManagerCache == null) {
                    componentManagerCache = new FragmentComponentManager(this);
                }
            }
        }
        return componentManagerCache;
    }

    public final void initContextWrapper() {
        // Built only once. Later calls keep the first wrapper, which onAttach compares against the
        // activity it is given.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null when the fragment has no host context, unless the context fix is disabled;
        // in that case it returns the existing or newly built wrapper.
        if (super.getContext() == null && !contextFixDisabled) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Re-attaching to a different activity than the one found from the wrapper throws
        // IllegalStateException. A first attach, with no wrapper yet, always passes.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // inject only once, on the first attach
        if (!injected) {
            injected = true;
            AcceleratorFragmentEntryPoint entryPoint = (AcceleratorFragmentEntryPoint) generatedComponent();
            UnsafeCasts.unsafeCast(this);
            entryPoint.inject();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // Same one-time injection as the Activity overload, for attaches that pass a Context.
        if (!injected) {
            injected = true;
            AcceleratorFragmentEntryPoint entryPoint = (AcceleratorFragmentEntryPoint) generatedComponent();
            UnsafeCasts.unsafeCast(this);
            entryPoint.inject();
        }
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
