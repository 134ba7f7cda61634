package share

import android.widget.Toast
import androidx.annotation.StringRes
import app.share.HiltActivityB

/** Base of the share-code screen. */
abstract class BaseActivity : HiltActivityB() {
    fun showToast(@StringRes id: Int) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
    }
}
