/*
 * Binds one server row's name and ping texts; ServerAdapter creates it with attach false for each
 * new view holder.
 */
package h2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gov.ofzow.ffslxc.R;

public final class ItemServerBinding {
    public final View root;
    public final TextView tvName;
    public final TextView tvPing;

    private ItemServerBinding(View root) {
        this.root = root;
        this.tvName = root.findViewById(R.id.tvName);
        this.tvPing = root.findViewById(R.id.tvPing);
    }

    public View getRoot() {
        return root;
    }

    public static ItemServerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach true, inflate would return parent, which would then become root and hold the
        // lookups.
        return new ItemServerBinding(inflater.inflate(R.layout.item_server, parent, attach));
    }
}
