/*
 * Binds a pull-to-refresh list whose root is the SwipeRefreshLayout, with the RecyclerView found
 * inside it.
 */
package h2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gov.ofzow.ffslxc.R;

public final class FragmentProxyListBinding {
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;

    private FragmentProxyListBinding(SwipeRefreshLayout root) {
        this.swipeRefresh = root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public SwipeRefreshLayout getRoot() {
        return swipeRefresh;
    }

    public static FragmentProxyListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attach passes through unchanged; with true, inflate returns parent, and the cast fails
        // unless parent is itself a SwipeRefreshLayout.
        return new FragmentProxyListBinding((SwipeRefreshLayout) inflater.inflate(R.layout.fragment_proxy_list, parent, attach));
    }
}
