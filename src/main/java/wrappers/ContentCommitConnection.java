/*
 * Wraps an InputConnection so that committed content goes to the listener first and reaches the
 * wrapped connection only when the listener does not handle it.
 */
package wrappers;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ContentCommitConnection extends InputConnectionWrapper {

	public final InputConnectionCompat.OnCommitContentListener host;

	public ContentCommitConnection(InputConnection connection, DispatchingListener listener) {
		// false makes the wrapper immutable, so the wrapped connection cannot be swapped later.
		super(connection, false);

		host = listener;
	}

	@Override
	public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {

		// Converted to the compat type that the listener interface expects.
		InputContentInfoCompat info = InputContentInfoCompat.wrap(inputContentInfo);
		// A true result means the content was handled, so the wrapped connection never sees it.
		if (host.onCommitContent(info, i, bundle)) {
			return true;
		}
		return super.commitContent(inputContentInfo, i, bundle);
	}
}
