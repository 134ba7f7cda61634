/*
 * Screen with a text box whose trimmed content is sent as a "service" ticket through the injected
 * ApiRepository, with the answer shown below it. The button is disabled while the request runs and
 * enabled again once a reply is shown, so taps cannot start a second ticket meanwhile.
 */
package com.lorrolia.app.ui.feedback

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat.requireViewById
import androidx.lifecycle.lifecycleScope
import app.network.ApiRepository
import base.BaseActivity
import com.lorrolia.app.data.model.CommonDataResult
import gov.ofzow.ffslxc.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Customer service: submits a ticket (submitTicket) and shows the reply. */
class CustomerServiceActivity : BaseActivity() {
    @Inject
    lateinit var repository: ApiRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service)
        val toolbar = requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.setTitle(R.string.service_title)
        toolbar.setNavigationOnClickListener { finish() }
        val input = requireViewById<EditText>(this, R.id.etContent)
        val result = requireViewById<TextView>(this, R.id.tvResult)
        val submit = requireViewById<Button>(this, R.id.btnSubmit)
        submit.setOnClickListener {
            val text = input.text.toString().trim()
            // Whitespace-only input counts as empty: the hint is shown and nothing is sent.
            if (text.isEmpty()) {
                result.setText(R.string.service_hint)
                return@setOnClickListener
            }
            submit.isEnabled = false
            // lifecycleScope cancels the request if the activity is destroyed.
            lifecycleScope.launch {
                val reply = repository.submitTicket(text, "service")
                val data = reply.data?.let { repository.parseJson(CommonDataResult::class.java, it) }?.data
                // The text falls back from the server's msg, to the request's error message, to
                // the load_failed string.
                result.text = data?.msg ?: reply.errorMsg ?: getString(R.string.load_failed)
                submit.isEnabled = true
            }
        }
    }
}
