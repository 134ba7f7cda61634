/*
 * Click handler for the accelerator fragment's home actions, picked by the index given at
 * construction. Index 0 opens the server list through the fragment's result launcher. Index 1
 * opens the share-code screen, and 2 opens the view model's lantern URL in a web screen. Any other
 * index runs sign-in. Each branch reads its state at click time.
 */
package app.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;

import com.lorrolia.app.ui.invite.ShareCodeActivity;
import com.lorrolia.app.ui.main.AcceleratorFragment;
import com.lorrolia.app.ui.main.MainActivity;
import com.lorrolia.app.ui.main.MainViewModel;
import com.lorrolia.app.ui.node.ProxyListActivity;
import com.lorrolia.app.ui.web.WebActivity;

import androidx.fragment.app.FragmentActivity;

import gov.ofzow.ffslxc.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class HomeActionClickListener implements View.OnClickListener {
    public final int index;
    public final AcceleratorFragment fragment;

    public HomeActionClickListener(AcceleratorFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        AcceleratorFragment fragment = this.fragment;
        switch (index) {
            case 0:
                Intent intent = new Intent(fragment.requireContext(), ProxyListActivity.class);
                // Started through the activity result launcher rather than startActivity, so the
                // fragment receives the list screen's result.
                fragment.getServerSelectLauncher().launch(intent);
                return;
            case 1:
                FragmentActivity hostActivity = fragment.getActivity();
                MainActivity mainActivity = null;
                // The share screen opens only when the host is a MainActivity. A detached
                // fragment, whose getActivity returns null, or any other host does nothing.
                if (hostActivity instanceof MainActivity) {
                    mainActivity = (MainActivity) hostActivity;
                }
                if (mainActivity != null) {
                    mainActivity.startActivity(new Intent(mainActivity, ShareCodeActivity.class));
                    return;
                }
                return;
            case 2:
                String url = fragment.getViewModel().getLanternUrl().getValue();
                // A null or empty URL does nothing.
                if (url == null || url.length() <= 0) {
                    return;
                }
                WebActivity.Companion.start(fragment.requireContext(), url, "");
                return;
            default:
                // When already signed in, only a short toast appears and no job is launched.
                // Otherwise the sign-in job runs on the view model's scope rather than the
                // fragment's lifecycle scope.
                if (fragment.getViewModel().isSignedIn().getValue()) {
                    Toast.makeText(fragment.requireContext(), R.string.sign_in_done, Toast.LENGTH_SHORT).show();
                    return;
                }
                MainViewModel viewModel = fragment.getViewModel();
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SignInJob(viewModel, null));
                return;
        }
    }
}
