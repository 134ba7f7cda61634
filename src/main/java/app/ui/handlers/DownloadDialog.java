/*
 * Shows the release message from ApkVersion, downloads the APK with OkHttp when the confirm button
 * is used, and reports the saved file's path to updateDialogListener. Network callbacks arrive off
 * the main thread, so every UI change is posted through a main-looper Handler. The button goes
 * from ready to running and back to ready on failure, and a successful download dismisses the
 * dialog.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrolia.app.data.model.ApkVersion;
import com.lorrolia.app.data.model.FailHint;

import java.io.File;
import java.io.IOException;

import gov.ofzow.ffslxc.R;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Okio;

/** The update dialog: release notes, download of the new APK, the failure-hint link and cancel. */
public class DownloadDialog extends Dialog {
    /**
     * Replaceable hooks. The default instance below handles cancel and ignores onDownloadUrl.
     */
    public interface Callback {
        void onCancel();

        void onDownloadUrl(String url);
    }

    /**
     * Receives onMessage with the downloaded file's path and onDismiss on cancel. It may stay
     * null.
     */
    public interface UpdateDialogListener {
        void onDismiss();

        void onMessage(String msg);
    }

    public final Context context;
    public final ApkVersion apkInfo;
    public final FailHint failHint;
    public UpdateDialogListener updateDialogListener;
    /** Cancel goes on to updateDialogListener.onDismiss() (or closes the dialog when there is none). */
    public Callback callback = new Callback() {
        @Override public void onCancel() {
            if (updateDialogListener != null) updateDialogListener.onDismiss();
            else dismiss();
        }

        // Empty in the default callback, so nothing happens here unless a caller assigns its own
        // Callback.
        @Override public void onDownloadUrl(String url) {
        }
    };
    private final TextView downloadButton;
    /**
     * OkHttp's enqueue callbacks run on a background thread, so UI work is posted to this handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadDialog(Context context, ApkVersion apkInfo, FailHint failHint) {
        super(context);
        this.context = context;
        this.apkInfo = apkInfo;
        this.failHint = failHint;
        setContentView(R.layout.dialog_message);
        // Back presses and taps outside the dialog do not close it.
        setCancelable(false);
        String message = apkInfo.getMessage();
        ((TextView) findViewById(R.id.tvMessage)).setText(message == null ? "" : message.replace("#", "\n"));
        downloadButton = findViewById(R.id.btnConfirm);
        downloadButton.setOnClickListener(new DownloadClickListener(this, 0));
        TextView link = findViewById(R.id.tvLink);
        link.setText(R.string.download_fail_hint);
        // The hint link is shown only when a FailHint was passed in.
        link.setVisibility(failHint != null ? View.VISIBLE : View.GONE);
        link.setOnClickListener(new DownloadClickListener(this, 1));
        findViewById(R.id.btnCancel).setOnClickListener(new ActionClickListener(2, this));
        resetState();
    }

    /** Fetches the APK into the cache as update.apk; a failure resets the dialog and toasts. */
    public void startDownload(String url) {
        // An invalid URL makes Request.Builder.url throw IllegalArgumentException here, before the
        // button state changes.
        Request request = new Request.Builder().url(url).build();
        // The button is disabled while running, so a second tap cannot start a parallel download
        // to the same file.
        downloadButton.setEnabled(false);
        downloadButton.setText(R.string.download_running);
        // The file has a fixed name in the cache directory, so each download overwrites the
        // previous file.
        File file = new File(context.getCacheDir(), "update.apk");
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override public void onFailure(Call call, IOException e) {
                main.post(new DownloadFailureRunnable(DownloadDialog.this, 0));
            }

            @Override public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path. A non-2xx status and any
                // file write error both reach the catch below.
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    // Streams the whole body into the file without holding it in memory.
                    r.body().source().readAll(Okio.sink(file));
                    // The toast, the listener call and dismiss must run on the main thread.
                    main.post(() -> downloaded(file));
                } catch (IOException e) {
                    main.post(new DownloadFailureNotifyRunnable(DownloadDialog.this, 0));
                }
            }
        });
    }

    private void downloaded(File file) {
        Toast.makeText(context, R.string.download_done, Toast.LENGTH_SHORT).show();
        if (updateDialogListener != null) updateDialogListener.onMessage(file.getPath());
        dismiss();
    }

    /**
     * Puts the button back to enabled with the "download now" text, both on construction and after
     * a failure.
     */
    public void resetState() {
        downloadButton.setEnabled(true);
        downloadButton.setText(R.string.download_now);
    }
}
