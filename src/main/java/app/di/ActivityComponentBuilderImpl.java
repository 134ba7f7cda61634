/*
 * Creates an activity component in two steps: activity() stores a non-null activity, then build()
 * checks that it was set and returns an ActivityComponentImpl wired to the application and
 * retained components received in the constructor.
 */
package app.di;

import android.app.Activity;


import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

import java.util.Objects;

public final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    public Activity activity;
    public final AppComponent applicationComponent;
    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public ActivityComponentBuilderImpl(AppComponent appComponent,
                                         ActivityRetainedComponentImpl activityRetainedComponentImpl) {
        this.applicationComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        // requireNonNull rejects null at once, so the check in build() can only fail when
        // activity() was never called.
        this.activity = Objects.requireNonNull(activity);
        return this;
    }

    @Override
    public ActivityComponent build() {
        // Checks that the activity was supplied.
        dagger.internal.Preconditions.checkBuilderRequirement(this.activity, Activity.class);
        return new ActivityComponentImpl(this.applicationComponent, this.activityRetainedComponent);
    }
}
