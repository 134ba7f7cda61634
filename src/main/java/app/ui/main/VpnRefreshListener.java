/*
 * Serves the accelerator fragment both as an activity result callback and as its pull-to-refresh
 * listener. An OK result launches the fragment's permission-granted job on its lifecycle scope,
 * and any other result shows a denial toast. A refresh reloads flow and user info, then posts a
 * follow-up task to the swipe layout.
 */
package app.ui.main;

import android.app.Activity;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;

import com.lorrolia.app.ui.main.AcceleratorFragment;

import databinding.AcceleratorBinding;

import gov.ofzow.ffslxc.R;

import runnables.IndexedRunnable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class VpnRefreshListener implements ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener {
    public final AcceleratorFragment fragment;

    public VpnRefreshListener(AcceleratorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // Only RESULT_OK counts as granted. RESULT_CANCELED, returned when the user declines,
        // takes the toast branch.
        if (result.getResultCode() == Activity.RESULT_OK) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AcceleratorFragment.PermissionGrantedJob(this.fragment, null));
        } else {
            Toast.makeText(this.fragment.requireContext(), R.string.vpn_permission_denied, Toast.LENGTH_SHORT).show();
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        AcceleratorFragment acceleratorFragment = this.fragment;
        acceleratorFragment.getViewModel().refreshFlow();
        acceleratorFragment.getViewModel().loadUserInfo();
        AcceleratorBinding binding = acceleratorFragment.getBinding();
        SwipeRefreshLayout refreshLayout = binding.swipeRefresh;
        // postDelayed queues this task on the layout's UI thread 2000 ms from now, whether or not
        // the loads started above have finished.
        IndexedRunnable task = new IndexedRunnable(9, acceleratorFragment);
        refreshLayout.postDelayed(task, 2000L);
    }
}
