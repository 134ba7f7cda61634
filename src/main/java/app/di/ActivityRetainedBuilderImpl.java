/*
 * Builds the retained component: savedStateHandleHolder() must first be called with a non-null
 * holder, then build() checks the holder and creates an ActivityRetainedComponentImpl from the
 * application component alone.
 */
package app.di;


import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import java.util.Objects;

public final class ActivityRetainedBuilderImpl implements ActivityRetainedComponentBuilder {
    public final AppComponent applicationComponent;
    public SavedStateHandleHolder savedStateHandleHolder;

    public ActivityRetainedBuilderImpl(AppComponent appComponent) {
        this.applicationComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
        // Returning this lets the setter and build() be chained.
        this.savedStateHandleHolder = Objects.requireNonNull(savedStateHandleHolder);
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        // Checks that the saved state handle holder was supplied.
        dagger.internal.Preconditions.checkBuilderRequirement(this.savedStateHandleHolder, SavedStateHandleHolder.class);
        // Only the application component is handed to the new component.
        return new ActivityRetainedComponentImpl(this.applicationComponent);
    }
}
