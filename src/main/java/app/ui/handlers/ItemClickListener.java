/*
 * Sends a list item click to the callback of the adapter that built the row, passing the item
 * captured at construction. Type fixes both the adapter class and the payload class, and the
 * constructor takes the payload before the type.
 */
package app.ui.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrolia.app.data.model.AppDetail;
import com.lorrolia.app.data.model.MsgItem;
import com.lorrolia.app.data.model.ServerNode;

import messages.MessageAdapter;
import nodes.ServerAdapter;

/** Forwards a list item click to the owning adapter's callback; {@code type} selects the adapter. */
public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.Adapter owner;
    public final Object payload;

    public ItemClickListener(RecyclerView.Adapter owner, Object payload, int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override public final void onClick(View view) {
        int selected = type;
        Object data = payload;
        RecyclerView.Adapter source = owner;
        // Type 0 pairs AppListAdapter with AppDetail, 1 pairs MessageAdapter with MsgItem, and any
        // other value pairs ServerAdapter with ServerNode; a mismatched pair throws
        // ClassCastException at the casts.
        switch (selected) {
            case 0:
                AppListAdapter adapter = (AppListAdapter) source;
                AppDetail detail = (AppDetail) data;
                adapter.onAppClick.invoke(detail);
                return;
            case 1:
                MessageAdapter adapter2 = (MessageAdapter) source;
                MsgItem item = (MsgItem) data;
                adapter2.onItemClick.invoke(item);
                return;
            default:
                ServerAdapter adapter3 = (ServerAdapter) source;
                ServerNode node = (ServerNode) data;
                adapter3.onServerClick.invoke(node);
                return;
        }
    }
}
