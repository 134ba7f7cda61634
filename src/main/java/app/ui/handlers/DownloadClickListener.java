/*
 * Handles the download dialog's buttons by type. Type 0 reads the APK URL, reports it to the
 * dialog's callback and starts the download only when the URL is non-empty; any exception on that
 * path shows the download error toast. Every other type opens the failure hint's URL in a browser
 * and only logs errors.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorrolia.app.data.model.FailHint;

import gov.ofzow.ffslxc.R;
import logging.AppLog;

/** Download dialog buttons: type 0 starts the APK download, other types open the failure hint URL. */
public final class DownloadClickListener implements View.OnClickListener {
    public final int type;
    public final DownloadDialog owner;

    public DownloadClickListener(DownloadDialog owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override public final void onClick(View view) {
        int selected = type;
        DownloadDialog dialog = owner;
        switch (selected) {
            case 0:
                try {
                    String downloadUrl = dialog.apkInfo.getDownloadUrl();
                    DownloadDialog.Callback callback = dialog.callback;
                    if (callback != null) {
                        // The callback always receives a non-null string: a null URL is passed as
                        // "" and no download starts.
                        callback.onDownloadUrl(downloadUrl == null ? "" : downloadUrl);
                    }
                    if (downloadUrl != null && downloadUrl.length() != 0) {
                        dialog.startDownload(downloadUrl);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Context context = dialog.context;
                    Toast.makeText(context, context.getString(R.string.str_apk_download_exception), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                FailHint failHint = dialog.failHint;
                String url = failHint != null ? failHint.getUrl() : null;
                // A missing hint or an empty URL leaves the click with no effect.
                if (url == null || url.length() == 0) {
                    return;
                }
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    // The context may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialog.context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    // A failure such as no app being able to handle the VIEW intent is only
                    // logged, so the user sees no message.
                    AppLog.logger.d(e, "Open browser failed");
                    return;
                }
        }
    }
}
