/*
 * Shows the notice screen: a toolbar titled from resources over a container that holds a
 * RefreshFragment, which supplies and refreshes the list itself.
 */
package com.lorrolia.app.ui.message

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat.requireViewById
import app.network.ApiRepository
import app.ui.handlers.ActionClickListener
import app.ui.refresh.RefreshFragment
import base.BaseActivity
import com.google.gson.Gson
import gov.ofzow.ffslxc.R
import javax.inject.Inject

/** Notices: hosts the refreshable notice list. */
class MessageActivity : BaseActivity() {
    @Inject
    lateinit var repository: ApiRepository

    @Inject
    lateinit var gson: Gson

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        val toolbar = requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.setTitle(R.string.message_title)
        // ActionClickListener decides what the navigation button does, keyed by its first argument
        // and given this activity.
        toolbar.setNavigationOnClickListener(ActionClickListener(4, this))
        // Added only on first creation; after a recreation the fragment manager restores the
        // earlier RefreshFragment, and adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, RefreshFragment()).commitNow()
        }
    }
}
