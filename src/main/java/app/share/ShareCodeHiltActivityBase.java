/*
 * Lazily creates a single Hilt ActivityComponentManager with double-checked locking and exposes
 * its generated component. ShareCodeInjectCallback is registered at construction and runs once a
 * context is available. onCreate takes the SavedStateHandleHolder from the manager and onDestroy
 * clears it, and Hilt's DefaultViewModelFactories wraps the default view model factory.
 */
package app.share;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Activity base that lazily creates its Hilt component manager and keeps the
 * saved state handle holder in step with the activity lifecycle.
 */
public abstract class ShareCodeHiltActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder
{
    public final Object componentLock = new Object();

    /**
     * Volatile pairs with the unlocked null check so readers never see a partly built manager.
     */
    public volatile ActivityComponentManager componentManagerCache;

    /**
     * Stays null when the application is not a GeneratedComponentManager; onDestroy skips clearing
     * in that case.
     */
    public SavedStateHandleHolder savedStateHolder;

	public boolean injected = false;

    public ShareCodeHiltActivityBase()
	{
        // The listener runs inside super.onCreate, before this class's onCreate continues.
        addOnContextAvailableListener(new ShareCodeInjectCallback(this));
    }

    @Override
    public final ActivityComponentManager componentManager()
	{
        if (componentManagerCache == null) {
            synchronized (componentLock) {
                // Rechecked under the lock so that only one manager is ever stored.
                if (componentManagerCache == null) {
                    componentManagerCache = new ActivityComponentManager(this);
                }
            }
        }
        return componentManagerCache;
    }
    @Override
    public final Object generatedComponent()
	{
        return componentManager().generatedComponent();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
            savedStateHolder = holder;
            // Only an invalid holder is handed the default creation extras.
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy()
	{
        super.onDestroy();
        if (savedStateHolder != null) {
            savedStateHolder.clear();
        }
    }

    /**
     * Wraps the default factory so that Hilt view models can be created.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
	{
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
