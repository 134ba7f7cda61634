/*
 * One object implementing five unrelated callbacks, each of which casts target to the type its
 * caller needs. kind is read only in onRefresh, where it picks the screen to reload. The other
 * callbacks cast target whatever kind holds, so each instance must be registered only for the
 * callback its target fits. The paths are keyboard-aware padding, a storage-permission check after
 * an activity result, per-screen refresh, OkHttp event-listener creation, and routing
 * IME-committed content to a view.
 */
package wrappers;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.lorrolia.app.ui.auth.LoginActivity;
import com.lorrolia.app.ui.invite.InviteRecordActivity;
import com.lorrolia.app.ui.main.MainActivity;
import com.lorrolia.app.ui.node.ProxyListViewModel;
import com.lorrolia.app.ui.recharge.BuyFlowActivity;

import app.ui.proxylist.LoadServersCoroutine;
import app.ui.proxylist.ProxyListFragment;
import app.ui.refresh.RefreshCoroutine;
import app.ui.refresh.RefreshFragment;

import h2.FragmentProxyListBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.ViewCompat;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import recharge.LoadProductsCoroutine;

import runnables.BringOnScreenRunnable;
import runnables.StopProxyListRefreshRunnable;

/**
 * Shared callback object; {@code kind} selects which screen's handler runs.
 */
public final class DispatchingListener implements InputConnectionCompat.OnCommitContentListener, OnApplyWindowInsetsListener, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult>, EventListener.Factory
{
	public final int kind;
	/**
	 * Depending on the callback in use, this is a LoginActivity, MainActivity,
	 * InviteRecordActivity, ProxyListFragment, BuyFlowActivity, RefreshFragment, EventListener or
	 * View.
	 */
	public final Object target;

	public DispatchingListener(final int kind, final Object o) {
		this.kind = kind;
		this.target = o;
	}

	// Pads the view so the focused field stays above the keyboard or navigation bar.
	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
	{
		LoginActivity activity = (LoginActivity) target;
		Intrinsics.checkNotNullParameter(view, "view");
		int imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
		int navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
		// The larger of the two insets wins; a keyboard of 800 px over a 48 px navigation bar
		// gives 800, and a hidden keyboard (0) gives 48.
		int bottom = Math.max(imeBottom, navBottom);
		// The bottom padding is replaced rather than added to, so repeated inset dispatches do not
		// make it grow.
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
		if (imeBottom > 0)
		{
			View currentFocus = activity.getCurrentFocus();
			if (currentFocus != null)
				currentFocus.post(new BringOnScreenRunnable(currentFocus));
		}
		// Returned unconsumed, so child views still get the same insets.
		return insets;
	}

	@Override
	public final void onActivityResult(ActivityResult result)
	{
		final MainActivity activity = (MainActivity) target;
		boolean granted = true;
		// The result contents are ignored and only the current permission state counts. Below API
		// 30 the check is WRITE_EXTERNAL_STORAGE, where 0 means granted; from API 30 it is
		// all-files access.
		if (Build.VERSION.SDK_INT < 30 ? ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 : !Environment.isExternalStorageManager())
		{
			granted = false;
		}
		if (granted)
		{
			activity.autoLogin();
		}
		else
		{
			LoginActivity.LoginLauncher.start(activity);
		}
	}

	@Override
	public final void onRefresh()
	{
		// 2, 4 and 5 pick specific screens; any other value casts target to RefreshFragment.
		switch (this.kind)
		{
			case 2:
			{
				final InviteRecordActivity activity = (InviteRecordActivity) target;
				activity.loadRecords(true);
				break;
			}
			case 4:
			{
				final ProxyListFragment fragment = (ProxyListFragment) target;
				ProxyListViewModel proxyListViewModel = fragment.getViewModel();
				// Throws NullPointerException if the fragment returned no view model.
				proxyListViewModel.getClass();
				BuildersKt.launch(ViewModelKt.getViewModelScope(proxyListViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadServersCoroutine(proxyListViewModel, null));
				FragmentProxyListBinding fragmentProxyListBinding = fragment.binding;
				// The binding must still exist, which means the fragment's view has not been
				// destroyed.
				Intrinsics.checkNotNull(fragmentProxyListBinding);
				// Scheduled 2000 ms ahead, independent of when LoadServersCoroutine finishes.
				fragmentProxyListBinding.swipeRefresh.postDelayed(new StopProxyListRefreshRunnable(fragment), 2000L);
				break;
			}
			case 5:
			{
				final BuyFlowActivity buyFlowActivity = (BuyFlowActivity) target;
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(buyFlowActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadProductsCoroutine(buyFlowActivity, null));
				break;
			}
			default:
			{
				final RefreshFragment fragment = (RefreshFragment) target;
				// The view lifecycle scope cancels the refresh when the fragment's view is
				// destroyed, even if the fragment itself lives on.
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshCoroutine(fragment, null));
				break;
			}
		}
	}

	@Override
	public final EventListener create(Call call)
	{
		// asFactory returns the same EventListener for every Call, so all calls share one listener
		// instance.
		return Util.asFactory((EventListener) target).create(call);
	}

	// Hands content committed by an input method to the view as received content.
	@Override
	public final boolean onCommitContent(InputContentInfoCompat inputInfo, int flags, Bundle opts) {
		View view = (View) target;
		// Permission is requested only on API 25 and later when the read-URI grant flag is set; if
		// the request fails, false reports the content as not handled.
		if (Build.VERSION.SDK_INT >= 25 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
			try {
				inputInfo.requestPermission();
			} catch (Exception e) {
				Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
				return false;
			}
			Parcelable parcelable = (Parcelable) inputInfo.unwrap();
			// Copies opts instead of changing the caller's bundle, and stores the unwrapped
			// platform object under the extra key.
			Bundle bundle = opts == null ? new Bundle() : new Bundle(opts);
			bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
			opts = bundle;
		}

		// The description and content URI become a single-item ClipData that the view can receive.
		ClipData clipData = new ClipData(inputInfo.getDescription(), new ClipData.Item(inputInfo.getContentUri()));

		ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
		builder.setLinkUri(inputInfo.getLinkUri());
		builder.setExtras(opts);
		// performReceiveContent returns whatever the view did not consume, so the result is true
		// only when the view took all of it.
		return ViewCompat.performReceiveContent(view, builder.build()) == null;
	}
}
