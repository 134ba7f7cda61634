/*
 * Shows one notice from the Intent extras "title", "time" and "content" in the shared text layout;
 * that layout's action button is hidden because this screen has no action.
 */
package com.lorrolia.app.ui.message

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat.requireViewById
import app.network.ApiRepository
import base.BaseActivity
import gov.ofzow.ffslxc.R
import javax.inject.Inject

/** One notice: its title, time and text. */
class MessageDetailActivity : BaseActivity() {
    @Inject
    lateinit var repository: ApiRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        val toolbar = requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.title = intent.getStringExtra("title")
        toolbar.setNavigationOnClickListener { finish() }
        // A missing time or content extra becomes an empty string, so the text shows blank lines
        // instead of "null"; the layout is time, a blank line, then content.
        requireViewById<TextView>(this, R.id.tvContent).text =
            "${intent.getStringExtra("time").orEmpty()}\n\n${intent.getStringExtra("content").orEmpty()}"
        requireViewById<View>(this, R.id.btnAction).visibility = View.GONE
    }
}
