package app.ui.main;

import android.widget.Toast;

import androidx.datastore.preferences.protobuf.l1_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import activityresult.ResultCallback;
import activityresult.ResultData;

import com.lorrolia.app.ui.main.AcceleratorFragment;

import databinding.AcceleratorBinding;

import gov.ofzow.ffslxc.R;

import runnables.IndexedRunnable;

/**
 * Serves two roles for the accelerator screen: receives the VPN permission result and handles
 * pull-to-refresh.
 */
public final class VpnRefreshListener implements ResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public final AcceleratorFragment fragment;

    public VpnRefreshListener(AcceleratorFragment fragment) {
        this.fragment = fragment;
    }

    @Override // activityresult.ResultCallback
    public final void onResult(Object obj) {
        ResultData result = (ResultData) obj;
        // -1 is Activity.RESULT_OK: the VPN permission was granted
        if (result.resultCode == -1) {
            // Starts the permission-granted job in the fragment's scope, so the connection only
            // proceeds after consent.
            l1_2.D(l1_2.x(this.fragment), null, null, new AcceleratorFragment.PermissionGrantedJob(this.fragment, null), 3);
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.fragment.requireContext(), R.string.vpn_permission_denied, 0).show();
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        AcceleratorFragment acceleratorFragment = this.fragment;
        acceleratorFragment.getViewModel().refreshFlow();
        acceleratorFragment.getViewModel().loadUserInfo();
        AcceleratorBinding binding = acceleratorFragment.binding;
        SwipeRefreshLayout refreshLayout = binding.refreshLayout;
        // The refresh spinner is not tied to the loads finishing; the posted task runs after a
        // fixed 2000 ms regardless of their outcome.
        IndexedRunnable task = new IndexedRunnable(9, acceleratorFragment);
        refreshLayout.postDelayed(task, 2000L);
    }
}
