/*
 * Collects the SavedStateHandle and ViewModelLifecycle that each view-model component requires,
 * then creates a ViewModelComponentImpl tied to the shared AppComponent and retained component.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

import java.util.Objects;

public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public final AppComponent appComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public ViewModelComponentBuilderImpl(AppComponent appComponentParam,
        ActivityRetainedComponentImpl activityRetainedComponentImplParam) {
      this.appComponent = appComponentParam;
      this.activityRetainedComponentImpl = activityRetainedComponentImplParam;
    }

    @Override
    public final ViewModelComponent build() {
      // Both setters must run before build(). If either value is missing, this throws here instead
      // of later inside the component.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponent, activityRetainedComponentImpl);
    }

    @Override
    public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandleParam) {
      // requireNonNull throws at the call itself, so a null never gets as far as the checks in
      // build().
      this.savedStateHandle = Objects.requireNonNull(savedStateHandleParam);
      return this;
    }

    @Override
    public final ViewModelComponentBuilder viewModelLifecycle(
        ViewModelLifecycle viewModelLifecycleParam) {
      // Same rule as savedStateHandle(): null is refused immediately, and the builder is returned
      // for chaining.
      this.viewModelLifecycle = Objects.requireNonNull(viewModelLifecycleParam);
      return this;
    }
  }
