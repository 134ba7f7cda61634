/*
 * Passes the AppDetail captured at construction to the adapter's onAppClick callback when a row is
 * clicked. The adapter and item are fixed per instance, so each bound row needs its own listener,
 * and type is stored but picks the same call either way.
 */
package app.ui.handlers;

import android.view.View;

import com.lorrolia.app.data.model.AppDetail;

/** Forwards a click on an app row to the adapter's callback; both types behave the same. */
public final class AppDetailClickListener implements View.OnClickListener {
    public final int type;
    public final AppListAdapter owner;
    public final AppDetail app;

    public AppDetailClickListener(AppListAdapter owner, AppDetail app, int type) {
        this.type = type;
        this.owner = owner;
        this.app = app;
    }

    @Override public final void onClick(View view) {
        int selected = type;
        AppDetail detail = app;
        AppListAdapter adapter = owner;
        switch (selected) {
            case 0:
                adapter.onAppClick.invoke(detail);
                return;
            default:
                adapter.onAppClick.invoke(detail);
                return;
        }
    }
}
