package app.ui.main

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

/** Pushes the view below the status bar by using the top inset as its top margin. */
class TopInsetListener : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        // Throws if the parent layout params are not margin params.
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = insets.systemWindowInsetTop
        }
        // Insets are returned unconsumed, so children still receive them.
        return insets
    }
}
