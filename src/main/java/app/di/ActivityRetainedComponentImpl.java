/*
 * Acts as the component above each activity component. It holds the application component and one
 * lazily created retained lifecycle, and it creates activity component builders that point back at
 * itself, so every activity component built from here shares this parent and its lifecycle.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    public final AppComponent applicationComponent;
    public final ActivityRetainedComponentImpl self = this;
    public final dagger.internal.Provider<ActivityRetainedLifecycle> lifecycleProvider;

    public ActivityRetainedComponentImpl(AppComponent appComponent) {
        this.applicationComponent = appComponent;
        // DoubleCheck wraps the provider so the lifecycle is created on the first get() and the
        // same instance is returned on every later call.
        this.lifecycleProvider = dagger.internal.DoubleCheck.provider(new ActivityRetainedLifecycleProvider<>());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Passing self makes every activity component built here share this retained component.
        return new ActivityComponentBuilderImpl(this.applicationComponent, this.self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return this.lifecycleProvider.get();
    }

    /**
     * The unchecked cast lets one class act as a provider of any type; here it is only used for
     * ActivityRetainedLifecycle.
     */
    public static final class ActivityRetainedLifecycleProvider<T> implements dagger.internal.Provider<T> {
        @Override
        public final T get() {
            return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
        }
    }
}
