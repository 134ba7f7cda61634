/*
 * Dialog button handler for the main activity. It dismisses the clicked dialog, then opens the
 * purchase flow screen; the button index is ignored, so every button leads there.
 */
package app.ui.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorrolia.app.ui.main.MainActivity;
import com.lorrolia.app.ui.recharge.BuyFlowActivity;

public final class BuyFlowDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public BuyFlowDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity activity = this.activity;
        activity.startActivity(new Intent(activity, BuyFlowActivity.class));
    }
}
