package base

import android.content.Context
import app.share.HiltActivityA
import com.lorrolia.app.util.LocaleHelper

/** Base of the app's screens: AppCompat, Hilt injection, the Hilt view-model factory and the saved language. */
abstract class BaseActivity : HiltActivityA() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }
}
