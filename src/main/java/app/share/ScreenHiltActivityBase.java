/*
 * Lazily builds one Hilt ActivityComponentManager per activity with double-checked locking and
 * returns its generated component. ScreenInjectCallback is registered in the constructor and runs
 * when a context becomes available. The SavedStateHandleHolder is picked up in onCreate and
 * cleared in onDestroy, and the default view model factory is wrapped so Hilt view models can be
 * created.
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
public abstract class ScreenHiltActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder
{
    /**
     * Volatile so the unlocked first check sees a fully built manager; the field is only written
     * under componentLock.
     */
    public volatile ActivityComponentManager componentManagerCache;

	public final Object componentLock = new Object();

	/**
	 * Null unless the application is a GeneratedComponentManager, and onDestroy relies on that
	 * null check.
	 */
	public SavedStateHandleHolder savedStateHolder;
	public boolean injected = false;

    public ScreenHiltActivityBase()
	{
        // Fires during super.onCreate, ahead of the rest of onCreate in this class.
        addOnContextAvailableListener(new ScreenInjectCallback(this));
    }

    @Override
    public final ActivityComponentManager componentManager()
	{
        if (componentManagerCache == null)
		{
            synchronized (componentLock)
			{
                // The second check stops two threads that both passed the first check from each
                // creating a manager.
                if (componentManagerCache == null)
				{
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
        if (getApplication() instanceof GeneratedComponentManager)
		{
            SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
            savedStateHolder = holder;
            // An invalid holder gets the default creation extras before any view model reads saved
            // state.
            if (holder.isInvalid())
			{
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy()
	{
        super.onDestroy();
        if (savedStateHolder != null)
		{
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
