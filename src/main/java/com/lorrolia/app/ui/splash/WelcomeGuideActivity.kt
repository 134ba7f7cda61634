/*
 * Shows the guide layout; its only wiring is the enter button, whose action ActionClickListener
 * picks from its first argument and this activity.
 */
package com.lorrolia.app.ui.splash

import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import app.ui.handlers.ActionClickListener
import base.BaseActivity
import gov.ofzow.ffslxc.R

/** First-start guide; its enter button opens the main screen. */
class WelcomeGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_guide)
        ActivityCompat.requireViewById<View>(this, R.id.btnEnter).setOnClickListener(ActionClickListener(10, this))
    }
}
