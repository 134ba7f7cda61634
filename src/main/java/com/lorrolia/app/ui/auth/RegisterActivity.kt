package com.lorrolia.app.ui.auth

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import base.BaseActivity
import gov.ofzow.ffslxc.R

/** Registration goes through the verification-code login; this page says so. */
class RegisterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTextPage(this, R.string.register, R.string.register_hint)
    }
}

/** A page of a toolbar (title, back) over one text. */
fun showTextPage(activity: Activity, title: Int, text: Int) {
    // The back arrow only finishes the activity.
    val toolbar = Toolbar(activity).apply {
        setTitle(title)
        setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        setNavigationOnClickListener { activity.finish() }
    }
    // The page is built in code, so it needs no layout file.
    val body = TextView(activity).apply { setText(text); setPadding(48, 48, 48, 48) }
    activity.setContentView(LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(toolbar)
        addView(body)
    })
}
