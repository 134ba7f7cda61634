/*
 * Opens one page: start packs url and title into the Intent, and onCreate shows the title in the
 * toolbar and loads the url in a WebView.
 */
package com.lorrolia.app.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat.requireViewById
import app.ui.handlers.ActionClickListener
import base.BaseActivity
import gov.ofzow.ffslxc.R

/** Shows one web page with its title; the toolbar's back closes it. */
class WebActivity : BaseActivity() {
    companion object {
        /**
         * Callers pass both extras here; these keys have to match the ones read in onCreate.
         */
        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val toolbar = requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.title = intent.getStringExtra("title")
        toolbar.setNavigationOnClickListener(ActionClickListener(11, this))
        val webView = requireViewById<WebView>(this, R.id.webView)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        // A missing url becomes an empty string.
        webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }
}
