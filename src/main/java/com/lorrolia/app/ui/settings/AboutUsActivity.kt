/*
 * Uses the shared text layout: the toolbar gets the about title, tvContent is kept in content and
 * the action button becomes a reload button. LoadAboutCoroutine, launched in onCreate with this
 * activity, fills content, and ActionClickListener picks what the reload button does. content is a
 * public lateinit field, so it has to be assigned, as here, before the load writes to it.
 */
package com.lorrolia.app.ui.settings

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat.requireViewById
import androidx.lifecycle.lifecycleScope
import aboutus.LoadAboutCoroutine
import app.storage.UserPreferences
import app.ui.handlers.ActionClickListener
import base.BaseActivity
import gov.ofzow.ffslxc.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/** About us: the app, its version and the signed-in account; the button reloads it. */
class AboutUsActivity : BaseActivity() {
    @Inject
    lateinit var storage: UserPreferences

    lateinit var content: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        val toolbar = requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.setTitle(R.string.about_title)
        toolbar.setNavigationOnClickListener { finish() }
        content = requireViewById(this, R.id.tvContent)
        val reload = requireViewById<Button>(this, R.id.btnAction)
        reload.setText(R.string.about_reload)
        reload.setOnClickListener(ActionClickListener(8, this))
        // Launched only after content is set; lifecycleScope cancels the load if the activity is
        // destroyed first.
        lifecycleScope.launch(block = LoadAboutCoroutine(this, null))
    }
}
