package com.lorrolia.app.ui.auth

import android.os.Bundle
import app.network.ApiRepository
import base.BaseActivity
import gov.ofzow.ffslxc.R
import javax.inject.Inject

/** Account retrieval: the account is found again through customer service. */
class RetrieveActivity : BaseActivity() {
    @Inject
    lateinit var repository: ApiRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Static text only; no request is made.
        showTextPage(this, R.string.retrieve_title, R.string.retrieve_hint)
    }
}
