/*
 * Uses the same set-the-flag-once pattern, here for a single screen type.
 */
package app.share;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.lorrolia.app.ui.invite.ShareCodeActivity;

import dagger.hilt.internal.UnsafeCasts;

/** Injects the share-code screen once its context is ready. */
public final class ShareCodeInjectCallback implements OnContextAvailableListener {
    public final ShareCodeHiltActivityBase activity;

    public ShareCodeInjectCallback(ShareCodeHiltActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (activity.injected) {
            return;
        }
        // The flag is set first. The activity is then cast without a type check, so it must be a
        // ShareCodeActivity, and the component must implement ShareCodeInjector.
        activity.injected = true;
        ((ShareCodeInjector) activity.generatedComponent()).injectShareCodeActivity((ShareCodeActivity) UnsafeCasts.unsafeCast(activity));
    }
}
