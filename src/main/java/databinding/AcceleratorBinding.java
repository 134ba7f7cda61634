/*
 * Gives typed fields for the views of the accelerator layout, each looked up once by id when the
 * binding is built. inflate creates the view tree, attaches it to the parent only on request, and
 * passes the root to the private constructor. The constructor expects a SwipeRefreshLayout and
 * fills every field from it, so root and swipeRefresh end up as the same object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gov.ofzow.ffslxc.R;

/** View binding of res/layout/accelerator.xml (the home page). */
public final class AcceleratorBinding {
    public final SwipeRefreshLayout root;
    /**
     * Same object as root: the layout's outermost view is the refresh container, so no lookup is
     * needed.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final SwitchCompat switchGlobalMode;
    public final ImageView ivStart;
    public final ImageView ivLoading;
    public final TextView tvStatus;
    public final LinearLayout llLocation;
    public final ImageView ivCountry;
    public final TextView tvLocation;
    public final ImageView ivRefresh;
    public final TextView tvMarquee;
    public final Button signInButton;
    public final TextView tvFlow;
    public final LinearLayout llTraffic;
    public final TextView uplinkText;
    public final TextView downlinkText;
    public final TextView tvGoogle;
    public final LinearLayout llShare;
    public final TextView tvBuy;

    private AcceleratorBinding(SwipeRefreshLayout root) {
        this.root = root;
        this.swipeRefresh = root;
        // findViewById returns null for an id missing from this layout, and nothing here checks,
        // so a field can be null if the layout and its ids drift apart.
        this.switchGlobalMode = root.findViewById(R.id.switchGlobalMode);
        this.ivStart = root.findViewById(R.id.ivStart);
        this.ivLoading = root.findViewById(R.id.ivLoading);
        this.tvStatus = root.findViewById(R.id.tvStatus);
        this.llLocation = root.findViewById(R.id.llLocation);
        this.ivCountry = root.findViewById(R.id.ivCountry);
        this.tvLocation = root.findViewById(R.id.tvLocation);
        this.ivRefresh = root.findViewById(R.id.ivRefresh);
        this.tvMarquee = root.findViewById(R.id.tvMarquee);
        this.signInButton = root.findViewById(R.id.signInButton);
        this.tvFlow = root.findViewById(R.id.tvFlow);
        this.llTraffic = root.findViewById(R.id.llTraffic);
        this.uplinkText = root.findViewById(R.id.uplinkText);
        this.downlinkText = root.findViewById(R.id.downlinkText);
        this.tvGoogle = root.findViewById(R.id.tvGoogle);
        this.llShare = root.findViewById(R.id.llShare);
        this.tvBuy = root.findViewById(R.id.tvBuy);
    }

    public SwipeRefreshLayout getRoot() {
        return root;
    }

    public static AcceleratorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps view as the inflated root; with true, inflate would return parent
        // instead and the cast below would fail. parent must be non-null when attachToParent is
        // true, or addView throws.
        View view = inflater.inflate(R.layout.accelerator, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new AcceleratorBinding((SwipeRefreshLayout) view);
    }
}
