package base

import app.share.HiltActivityA

/** Base of the app's screens: AppCompat, Hilt injection and the Hilt view-model factory. */
abstract class BaseActivity : HiltActivityA()
