/*
 * Submits an order number as a "recharge" ticket through ApiRepository.submitTicket and writes the
 * server's message, or an error, into tvResult. The submit button is disabled while a request
 * runs, so one tap sends one request.
 */
package com.lorrolia.app.ui.recharge

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.network.ApiRepository
import base.BaseActivity
import com.google.gson.Gson
import com.lorrolia.app.data.model.CommonDataResult
import databinding.ActivityRechargeFeedbackBinding
import gov.ofzow.ffslxc.R
import kotlinx.coroutines.launch
import javax.inject.Inject

/** Reports a recharge problem for an order number as a ticket and shows the answer. */
class RechargeFeedbackActivity : BaseActivity() {
    @Inject lateinit var repository: ApiRepository
    @Inject lateinit var gson: Gson
    lateinit var binding: ActivityRechargeFeedbackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRechargeFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        binding.btnSubmit.setOnClickListener {
            val orderId = binding.etOrderId.text.toString().trim()
            // Blank input, including whitespace only after the trim, never reaches the API; the
            // empty hint is shown instead.
            if (orderId.isEmpty()) {
                binding.tvResult.setText(R.string.recharge_feedback_empty)
                return@setOnClickListener
            }
            binding.btnSubmit.isEnabled = false
            lifecycleScope.launch {
                val result = repository.submitTicket(orderId, "recharge")
                // Re-enabled as soon as the call returns, before the reply is read, so the user
                // can submit again.
                binding.btnSubmit.isEnabled = true
                val reply = if (result.success) gson.fromJson(result.data, CommonDataResult::class.java) else null
                // Falls back in order: the reply's msg, the repository's errorMsg, then the
                // generic failure string; a success whose reply has no msg shows errorMsg if set,
                // else the failure string.
                binding.tvResult.text = reply?.data?.msg ?: result.errorMsg ?: getString(R.string.recharge_feedback_failed)
            }
        }
    }
}
