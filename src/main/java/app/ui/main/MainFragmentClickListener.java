/*
 * Click handler for the accelerator fragment's main controls, picked by the index given at
 * construction. Index 0 connects or disconnects the VPN depending on its current state. Index 1
 * refreshes flow data, and 2 opens a fixed web page in a browser. Any other index opens the
 * purchase flow. The connect path may also show a recommendation dialog, using the view model's
 * cached data or loading it first.
 */
package app.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;

import com.lorrolia.app.data.model.RecommendData;
import com.lorrolia.app.ui.main.AcceleratorFragment;
import com.lorrolia.app.ui.main.MainViewModel;
import com.lorrolia.app.ui.node.ProxyListActivity;
import com.lorrolia.app.ui.recharge.BuyFlowActivity;
import com.lorrolia.app.vpn.VpnManager;

import gov.ofzow.ffslxc.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MainFragmentClickListener implements View.OnClickListener {
    public final int index;
    public final AcceleratorFragment fragment;

    public MainFragmentClickListener(AcceleratorFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        AcceleratorFragment fragment = this.fragment;
        switch (index) {
            case 0:
                VpnManager vpnManager = fragment.getViewModel().getVpnManager();
                VpnManager.VpnState vpnState = (VpnManager.VpnState) vpnManager.getVpnState().getValue();
                // Only DISCONNECTED and CONNECTED act on a click; any other state is ignored.
                switch (vpnState) {
                    case DISCONNECTED:
                        // A server must be selected before connecting. Otherwise the toast and the
                        // server picker below run instead.
                        if (vpnManager.getSelectedServer().getValue() != null) {
                            fragment.startVpn();
                            MainViewModel viewModel = fragment.getViewModel();
                            // The dialog appears only when the view model enables pop-ups on
                            // connect, the flow plan is not unlimited, and the fragment is still
                            // added to an activity.
                            if (viewModel.getPopAdsWhenConnect() && !viewModel.getFlowDisplayInfo().getValue().isUnlimited() && fragment.isAdded() && fragment.getActivity() != null) {
                                MainViewModel viewModel2 = fragment.getViewModel();
                                ShowAppInfoDialog dialog = new ShowAppInfoDialog(fragment);
                                RecommendData info = viewModel2.getRecommendData();
                                // Cached data shows the dialog at once. Null data launches a job
                                // on the view model scope that loads it and is handed the dialog.
                                if (info != null) {
                                    dialog.invoke(info);
                                    return;
                                } else {
                                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadRecommendDataJob(viewModel2, dialog, null));
                                    return;
                                }
                            }
                            return;
                        }
                        // no server chosen yet: ask the user to pick one first
                        Toast.makeText(fragment.requireContext(), R.string.v2_home_choose, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(fragment.requireContext(), ProxyListActivity.class);
                        fragment.getServerSelectLauncher().launch(intent);
                        return;
                    case CONNECTED:
                        vpnManager.disconnect();
                        return;
                    default:
                        return;
                }
            case 1:
                fragment.getViewModel().refreshFlow();
                return;
            case 2:
                try {
                    // An implicit VIEW intent throws ActivityNotFoundException when no app can
                    // handle it. The catch turns that into a toast instead of a crash.
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.google.com.hk")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(fragment.requireContext(), "无法打开浏览器", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                fragment.startActivity(new Intent(fragment.requireContext(), BuyFlowActivity.class));
                return;
        }
    }
}
