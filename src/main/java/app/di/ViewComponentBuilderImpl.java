/*
 * Holds the View that a view component requires and creates the component; build() throws unless
 * view() has first been given a non-null View.
 */
package app.di;

import android.view.View;

import dagger.internal.Preconditions;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;

import java.util.Objects;

public final class ViewComponentBuilderImpl implements ViewComponentBuilder {
    public View view;

    @Override
    public final ViewComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl();
    }

    @Override
    public final ViewComponentBuilder view(View viewParam) {
      this.view = Objects.requireNonNull(viewParam);
      return this;
    }
  }
