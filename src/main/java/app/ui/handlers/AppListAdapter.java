/*
 * Shows each app's name as a padded text row and routes the row tap to the click callback.
 */
package app.ui.handlers;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrolia.app.data.model.AppDetail;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Rows of the recommended-apps dialog; a tap hands the app to {@code onAppClick}. */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    /**
     * The list is stored as passed in, so any change to it shows only after the adapter is
     * notified.
     */
    public final List<AppDetail> apps;
    public final Function1<AppDetail, Unit> onAppClick;

    public AppListAdapter(List<AppDetail> apps, Function1<AppDetail, Unit> onAppClick) {
        this.apps = apps;
        this.onAppClick = onAppClick;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // The padding is in raw pixels, and the view is given no layout params of its own.
        view.setPadding(48, 32, 48, 32);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppDetail app = apps.get(position);
        ((TextView) holder.itemView).setText(app.getName());
        // A new listener is set on every bind; otherwise a recycled holder would keep the previous
        // app.
        holder.itemView.setOnClickListener(new AppDetailClickListener(this, app, 0));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
