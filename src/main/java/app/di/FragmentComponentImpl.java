/*
 * Holds the chain of parent components that a fragment scope sits under and answers Hilt's
 * fragment entry points from them, adding no bindings of its own.
 */
package app.di;

import app.ui.main.AcceleratorFragmentEntryPoint;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/** Fragment component: view models come from the activity's factory; fragments have no injected fields. */
public final class FragmentComponentImpl implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, AcceleratorFragmentEntryPoint, GeneratedComponent {
    /**
     * The parents are fixed at construction and stored without null checks; of the three, only
     * activityComponent is read in this class.
     */
    public final AppComponent applicationComponent;
    public final ActivityRetainedComponentImpl activityRetainedComponent;
    public final ActivityComponentImpl activityComponent;

    public FragmentComponentImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl,
                                 ActivityComponentImpl activityComponentImpl) {
        this.applicationComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponentImpl;
        this.activityComponent = activityComponentImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Fragments get whatever factory the activity component returns, so a change to the
        // activity's factory applies to its fragments as well.
        return activityComponent.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        // Each call returns a fresh builder, and the builder is made without any of this
        // component's parents.
        return new ViewWithFragmentComponentBuilderImpl();
    }

    /**
     * Satisfies AcceleratorFragmentEntryPoint, and calling it has no effect.
     */
    @Override
    public void inject() {}
}
