/*
 * Runnable that returns the download dialog to its reset state and then reports the failure with a
 * short toast, using the dialog's own context both to load the message and to show it.
 */
package app.ui.handlers;

import android.content.Context;
import android.widget.Toast;

import gov.ofzow.ffslxc.R;

/** Resets the download dialog and shows the download error toast; both types behave the same. */
public final class DownloadFailureNotifyRunnable implements Runnable {
    public final int type;
    public final DownloadDialog owner;

    public DownloadFailureNotifyRunnable(DownloadDialog owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override public final void run() {
        int selected = type;
        DownloadDialog dialog = owner;
        switch (selected) {
            case 0:
                // resetState runs before the toast, so the dialog is already reset when the
                // message appears; type does not change this.
                dialog.resetState();
                Context context = dialog.context;
                Toast.makeText(context, context.getString(R.string.str_apk_download_exception), Toast.LENGTH_SHORT).show();
                return;
            default:
                dialog.resetState();
                Context context2 = dialog.context;
                Toast.makeText(context2, context2.getString(R.string.str_apk_download_exception), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
