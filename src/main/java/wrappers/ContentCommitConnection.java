package wrappers;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import wrappers.g_2;
import wrappers.h_2;

public final class ContentCommitConnection extends InputConnectionWrapper {

	public final g_2 host;

	/**
	 * false makes the wrapper immutable, so the wrapped connection cannot be swapped.
	 */
	public ContentCommitConnection(InputConnection connection, DispatchingListener listener) {
		super(connection, false);

		// Must be a DispatchingListener. commitContent casts it back.
		host = listener;
	}

	@Override
	public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {

		h_2 info = inputContentInfo != null && Build.VERSION.SDK_INT >= 25 ? new h_2(new h_2.a_2(inputContentInfo)) : null;
		// Content the view accepts is not forwarded. Otherwise the wrapped connection handles the
		// commit.
		if (((DispatchingListener) host).d(info, i, bundle)) {
			return true;
		}
		return super.commitContent(inputContentInfo, i, bundle);
	}
}
