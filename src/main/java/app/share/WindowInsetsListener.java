/*
 * Applies window insets in one of two ways chosen by mode. Mode 0 sets the view's top padding to
 * the system window top inset, and any other mode leaves the view as it is.
 */
package app.share;

import android.view.View;
import android.view.WindowInsets;

import kotlin.jvm.internal.Intrinsics;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener
{
	public final int mode;

	public WindowInsetsListener(int mode)
	{
		this.mode = mode;
	}

	@Override
	public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets)
	{
		switch (this.mode)
		{
			case 0:
			{
				Intrinsics.checkNotNullParameter(view, "view");
				Intrinsics.checkNotNullParameter(windowInsets, "insets");
				// Replaces the top padding rather than adding to it, so repeated inset dispatches
				// do not pile up.
				view.setPadding(view.getPaddingLeft(), windowInsets.getSystemWindowInsetTop(), view.getPaddingRight(), view.getPaddingBottom());
				// Returned unconsumed so child views still receive the insets.
				return windowInsets;
			}
			default:
			{
				Intrinsics.checkNotNullParameter(view, "view");
				Intrinsics.checkNotNullParameter(windowInsets, "insets");
				return windowInsets;
			}
		}
	}
}
