/*
 * Hilt view-with-fragment component, declaring no bindings or entry points of its own.
 */
package app.di;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class ViewWithFragmentComponentImpl implements ViewWithFragmentComponent, GeneratedComponent {
}
