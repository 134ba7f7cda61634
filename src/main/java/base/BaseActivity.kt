package base

import android.content.Context
import app.share.ScreenHiltActivityBase
import com.lorrolia.app.util.LocaleHelper

/** Base of the app's screens: AppCompat, Hilt injection, the Hilt view-model factory and the saved language. */
abstract class BaseActivity : ScreenHiltActivityBase() {
    override fun attachBaseContext(newBase: Context) {
        // The context is wrapped before super, so every resource lookup uses the saved locale.
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }
}
