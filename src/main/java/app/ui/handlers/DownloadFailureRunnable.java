/*
 * Runnable that puts the download dialog back into its reset state and then shows the download
 * error toast, reading the string and showing it through the dialog's context.
 */
package app.ui.handlers;

import android.content.Context;
import android.widget.Toast;

import gov.ofzow.ffslxc.R;

/** Resets the download dialog and shows the download error toast; both types behave the same. */
public final class DownloadFailureRunnable implements Runnable {
    public final int type;
    public final DownloadDialog owner;

    public DownloadFailureRunnable(DownloadDialog owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override public final void run() {
        int selected = type;
        DownloadDialog dialog = owner;
        switch (selected) {
            case 0:
                // The reset comes first so the dialog is back in its reset state by the time the
                // user sees the error; the type value leads to the same steps.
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
