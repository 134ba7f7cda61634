// Stand-in for androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener: d() = onCommitContent.
package wrappers;

import android.os.Bundle;
import android.view.inputmethod.InputContentInfo;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public interface g_2 extends InputConnectionCompat.OnCommitContentListener {
    boolean d(h_2 info, int flags, Bundle opts);

    @Override
    default boolean onCommitContent(InputContentInfoCompat info, int flags, Bundle opts) {
        return d(new h_2(new h_2.a_2((InputContentInfo) info.unwrap())), flags, opts);
    }
}
