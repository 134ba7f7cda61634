/*
 * Lazily builds one Hilt ActivityComponentManager per activity with double-checked locking and
 * returns its generated component on request. The constructor registers InviteGiftInjectCallback
 * to run once a context is available. onCreate and onDestroy attach and clear the
 * SavedStateHandleHolder, and the default view model factory is wrapped by Hilt's
 * DefaultViewModelFactories.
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
public abstract class InviteGiftHiltActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder
{
    /**
     * Volatile so a thread that skips the lock still sees a fully constructed manager; it is
     * written only while holding componentLock.
     */
    public volatile ActivityComponentManager componentManagerCache;

	public final Object componentLock = new Object();

	/**
	 * Assigned in onCreate only when the application is a GeneratedComponentManager, and stays
	 * null otherwise, which is why onDestroy checks it.
	 */
	public SavedStateHandleHolder savedStateHolder;
	public boolean injected = false;

    public InviteGiftHiltActivityBase()
	{
		// The listener fires inside super.onCreate, before the rest of this class's onCreate runs.
		addOnContextAvailableListener(new InviteGiftInjectCallback(this));
    }

    @Override
    public final ActivityComponentManager componentManager()
	{
        if (componentManagerCache == null)
		{
            synchronized (componentLock)
			{
                // Checked again under the lock because another thread may have created the manager
                // between the first check and taking the lock.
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
            // An invalid holder is given the default creation extras so that saved state handles
            // can be built from them.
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
