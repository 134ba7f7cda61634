/*
 * Binds the loading dialog layout, whose only looked-up child is the message text; inflate builds
 * it without a parent, which leaves layout params to whoever attaches it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import gov.ofzow.ffslxc.R;

public final class DialogLoadingBinding {
    public final View root;
    public final TextView message;

    private DialogLoadingBinding(View root) {
        this.root = root;
        this.message = root.findViewById(R.id.message);
    }

    public View getRoot() {
        return root;
    }

    public static DialogLoadingBinding inflate(LayoutInflater inflater) {
        return new DialogLoadingBinding(inflater.inflate(R.layout.dialog_loading, null, false));
    }
}
