/*
 * Binds the proxy list screen: a back control, a tab layout, a progress bar and two containers,
 * one named free and one named charge. All of them are found once by id in a root inflated without
 * a parent.
 */
package h2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.tabs.TabLayout;

import gov.ofzow.ffslxc.R;

public final class ActivityProxyListBinding {
    public final View root;
    public final View ivBack;
    public final TabLayout tabLayout;
    public final ProgressBar progressBar;
    public final View freeContainer;
    public final View chargeContainer;

    private ActivityProxyListBinding(View root) {
        this.root = root;
        this.ivBack = root.findViewById(R.id.ivBack);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.freeContainer = root.findViewById(R.id.freeContainer);
        // The containers are plain Views, so the layout may use any view type for them.
        this.chargeContainer = root.findViewById(R.id.chargeContainer);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityProxyListBinding inflate(LayoutInflater inflater) {
        return new ActivityProxyListBinding(inflater.inflate(R.layout.activity_proxy_list, null, false));
    }
}
