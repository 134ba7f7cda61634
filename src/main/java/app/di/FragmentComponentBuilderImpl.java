/*
 * Builds a fragment component. A non-null fragment must be set before build(), which then creates
 * a FragmentComponentImpl from the application, retained and activity components given at
 * construction. Calling build() without setting the fragment fails the builder check.
 */
package app.di;


import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

import java.util.Objects;

public final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
    public final AppComponent applicationComponent;
    public final ActivityRetainedComponentImpl activityRetainedComponent;
    public final ActivityComponentImpl activityComponent;
    public androidx.fragment.app.Fragment fragment;

    public FragmentComponentBuilderImpl(AppComponent appComponent,
                                        ActivityRetainedComponentImpl activityRetainedComponentImpl,
                                        ActivityComponentImpl activityComponentImpl) {
        this.applicationComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponentImpl;
        this.activityComponent = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(androidx.fragment.app.Fragment fragment) {
        // requireNonNull throws at once on null, so build() can only find the fragment missing
        // when fragment() was never called.
        this.fragment = Objects.requireNonNull(fragment);
        return this;
    }

    @Override
    public FragmentComponent build() {
        // Checks that the fragment was supplied.
        dagger.internal.Preconditions.checkBuilderRequirement(this.fragment, androidx.fragment.app.Fragment.class);
        // The three parents are passed through unchanged, so the fragment component reads from the
        // same providers as the activity component that created this builder.
        return new FragmentComponentImpl(this.applicationComponent, this.activityRetainedComponent, this.activityComponent);
    }
}
