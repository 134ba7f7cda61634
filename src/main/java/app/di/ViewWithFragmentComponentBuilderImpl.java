/*
 * Holds the View that a view-with-fragment component requires and creates that component. build()
 * throws through checkBuilderRequirement if view() was never called, and view() rejects null
 * straight away.
 */
package app.di;

import android.view.View;

import dagger.internal.Preconditions;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;

import java.util.Objects;

public final class ViewWithFragmentComponentBuilderImpl implements ViewWithFragmentComponentBuilder {
    public View view;

    @Override
    public final ViewWithFragmentComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl();
    }

    @Override
    public final ViewWithFragmentComponentBuilder view(View viewParam) {
      this.view = Objects.requireNonNull(viewParam);
      return this;
    }
  }
