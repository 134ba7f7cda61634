/*
 * Shows the saved username and two buttons that start LanguageActivity and AboutUsActivity;
 * nothing in this screen writes settings itself.
 */
package com.lorrolia.app.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat.requireViewById
import app.network.ApiRepository
import app.storage.UserPreferences
import base.BaseActivity
import gov.ofzow.ffslxc.R
import javax.inject.Inject

/** Settings: the signed-in account, and the way to the language and about screens. */
class SettingsActivity : BaseActivity() {
    @Inject
    lateinit var storage: UserPreferences

    @Inject
    lateinit var repository: ApiRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val toolbar = requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.setTitle(R.string.settings_title)
        toolbar.setNavigationOnClickListener { finish() }
        // Read once in onCreate with an empty default, so the field is blank when no username is
        // saved and does not update while the screen stays open.
        requireViewById<TextView>(this, R.id.tvAccount).text = storage.get(UserPreferences.USERNAME, "")
        // Explicit intents with no extras; the target screens read nothing from them.
        requireViewById<Button>(this, R.id.btnLanguage).setOnClickListener {
            startActivity(Intent(this, LanguageActivity::class.java))
        }
        requireViewById<Button>(this, R.id.btnAbout).setOnClickListener {
            startActivity(Intent(this, AboutUsActivity::class.java))
        }
    }
}
