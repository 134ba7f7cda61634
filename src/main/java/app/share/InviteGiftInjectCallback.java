/*
 * On the first context-available callback, this listener casts the activity's component to the
 * injector for the concrete screen type and injects the activity.
 */
package app.share;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.lorrolia.app.ui.invite.GiftCodeActivity;
import com.lorrolia.app.ui.invite.InviteRecordActivity;

/** Injects the gift-code or invite-record screen once its context is ready. */
public final class InviteGiftInjectCallback implements OnContextAvailableListener {
    public final InviteGiftHiltActivityBase activity;

    public InviteGiftInjectCallback(InviteGiftHiltActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // The injected flag lives on the activity, so later callbacks return at once and injection
        // runs at most once per instance.
        if (activity.injected) {
            return;
        }
        // The flag is set before injecting, so a failed injection is not retried.
        activity.injected = true;
        Object c = activity.generatedComponent();
        Object a = activity;
        // The component must implement the matching injector interface, or the cast throws. Any
        // other activity type is left uninjected.
        if (a instanceof GiftCodeActivity) ((GiftCodeInjector) c).injectGiftCodeActivity((GiftCodeActivity) a);
        else if (a instanceof InviteRecordActivity) ((InviteRecordInjector) c).injectInviteRecordActivity((InviteRecordActivity) a);
    }
}
