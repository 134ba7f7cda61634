/*
 * Serves clicks from an ad dialog, a product list, a session list and the language screen through
 * one class, with type choosing how target and payload are cast. Three branches forward the
 * payload to a callback, and the language branch saves the chosen option in a coroutine. The
 * constructor takes target, type, payload in that order, unlike the other listeners here.
 */
package app.ui.handlers;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import dialogs.AlertAdDialog;

import com.lorrolia.app.data.model.AlertAd;
import com.lorrolia.app.data.model.ProductItem;
import com.lorrolia.app.data.model.SessionInfo;
import com.lorrolia.app.ui.session.SessionActivity;
import com.lorrolia.app.ui.settings.LanguageActivity;
import com.lorrolia.app.ui.settings.SaveLanguageCoroutine;

import kotlin.jvm.functions.Function1;
import recharge.ProductAdapter;

/** Shared click listener; {@code type} selects what {@code target} and {@code payload} are. */
public final class TaggedClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object payload;

    public TaggedClickListener(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override public final void onClick(View view) {
        int selected = type;
        Object data = payload;
        Object owner = target;
        switch (selected) {
            case 0:
                AlertAdDialog dialog = (AlertAdDialog) owner;
                AlertAd ad = (AlertAd) data;
                Function1 onAdClick = dialog.onAdClick;
                // The ad callback is optional, but refresh(true, false) runs whether or not it is
                // set.
                if (onAdClick != null) {
                    onAdClick.invoke(ad);
                }
                dialog.refresh(true, false);
                break;
            case 1:
                ProductAdapter adapter = (ProductAdapter) owner;
                ProductItem item = (ProductItem) data;
                adapter.onClick.invoke(item);
                break;
            case 2:
                SessionActivity.SessionItemHolder holder = (SessionActivity.SessionItemHolder) owner;
                SessionInfo info = (SessionInfo) data;
                // The holder's callback receives the SessionInfo bound when this listener was
                // created.
                holder.onClick.invoke(info);
                break;
            default:
                LanguageActivity activity = (LanguageActivity) owner;
                LanguageActivity.LanguageOption option = (LanguageActivity.LanguageOption) data;
                // The save runs in the activity's lifecycle scope, so it is cancelled if that
                // lifecycle is destroyed first; the chosen option is handed to the coroutine along
                // with the activity.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveLanguageCoroutine(activity, option, null));
                break;
        }
    }
}
