/*
 * Adds a short toast, taking a string resource id, to the share-code base activity; call it on the
 * main thread.
 */
package share

import android.widget.Toast
import androidx.annotation.StringRes
import app.share.ShareCodeHiltActivityBase

/** Base of the share-code screen. */
abstract class BaseActivity : ShareCodeHiltActivityBase() {
    fun showToast(@StringRes id: Int) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
    }
}
