/*
 * Binds the buy flow screen: inflate builds the layout with no parent, and the constructor keeps
 * the root as a plain View and looks up each child once by id. Here swipeRefresh is a child found
 * by id, not the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gov.ofzow.ffslxc.R;

public final class ActivityBuyFlowBinding {
    public final View root;
    public final View ivBack;
    public final TextView tvFeedback;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    public final TextView tvEmpty;

    private ActivityBuyFlowBinding(View root) {
        this.root = root;
        this.ivBack = root.findViewById(R.id.ivBack);
        this.tvFeedback = root.findViewById(R.id.tvFeedback);
        this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.tvEmpty = root.findViewById(R.id.tvEmpty);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityBuyFlowBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from its XML until something attaches
        // it.
        return new ActivityBuyFlowBinding(inflater.inflate(R.layout.activity_buy_flow, null, false));
    }
}
