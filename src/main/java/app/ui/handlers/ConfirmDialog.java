/*
 * A plain Dialog built on the shared dialog_message layout.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import gov.ofzow.ffslxc.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A message with cancel and confirm; confirm dismisses the dialog and then runs onConfirm. */
public class ConfirmDialog extends Dialog {
    public final Function0<Unit> onConfirm;

    public ConfirmDialog(Context context, CharSequence message, Function0<Unit> onConfirm) {
        super(context);
        this.onConfirm = onConfirm;
        // The layout must provide tvMessage, btnConfirm and btnCancel, because the lookups below
        // assume all three exist.
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.tvMessage)).setText(message);
        findViewById(R.id.btnConfirm).setOnClickListener(new ActionClickListener(1, this));
        // Cancel only dismisses the dialog; onConfirm does not run.
        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
    }
}
