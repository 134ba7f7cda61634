/*
 * Subclasses supply only the content view. onCreateView builds the surrounding column in code, and
 * refresh closes the dialog.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import gov.ofzow.ffslxc.R;

/** Ad dialog: the subclass's content above a close button (ActionClickListener type 0). */
public abstract class AdFragment extends DialogFragment {
    /**
     * Called on every onCreateView, so it must return a new view each time; a view that already
     * has a parent makes addView throw.
     */
    protected abstract View onCreateContent(Context context);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(onCreateContent(requireContext()));
        TextView close = new TextView(requireContext());
        close.setText(R.string.home_close);
        // Padding values are raw pixels, not dp.
        close.setPadding(32, 24, 32, 24);
        close.setOnClickListener(new ActionClickListener(0, this));
        root.addView(close);
        return root;
    }

    /** Closes the dialog; with allowStateLoss it may run after the host saved its state. */
    public void refresh(boolean allowStateLoss, boolean fromOnDismiss) {
        // A plain dismiss throws IllegalStateException if it is called after the host has saved
        // its state.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
