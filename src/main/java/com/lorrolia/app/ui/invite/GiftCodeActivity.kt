/*
 * Redeem screen that reads a code, sends it to exchangeVipCode or exchangeAffiliate depending on
 * the extra_type intent extra, and shows the reply's message. It wraps its base context with
 * LocaleHelper itself. The button stays disabled from sending until a reply is shown, so only one
 * redemption runs at a time.
 */
package com.lorrolia.app.ui.invite

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat.requireViewById
import androidx.lifecycle.lifecycleScope
import app.network.ApiRepository
import app.share.InviteGiftHiltActivityBase
import app.ui.handlers.ActionClickListener
import com.google.gson.Gson
import com.lorrolia.app.data.model.CommonDataResult
import com.lorrolia.app.util.LocaleHelper
import gov.ofzow.ffslxc.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Redeems a code: extra_type 1 a VIP (gift) code, any other an inviter's code. */
class GiftCodeActivity : InviteGiftHiltActivityBase() {
    @Inject
    lateinit var repository: ApiRepository

    @Inject
    lateinit var gson: Gson

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_code)
        // A missing extra defaults to 1, so the screen opens in VIP mode; extra_type 2, for
        // example, picks the inviter-code title and exchangeAffiliate.
        val vipCode = intent.getIntExtra("extra_type", 1) == 1
        val toolbar = requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.setTitle(if (vipCode) R.string.gift_code_title else R.string.aff_code_title)
        toolbar.setNavigationOnClickListener(ActionClickListener(3, this))
        val input = requireViewById<EditText>(this, R.id.etCode)
        val result = requireViewById<TextView>(this, R.id.tvResult)
        val button = requireViewById<Button>(this, R.id.btnExchange)
        button.setOnClickListener {
            val code = input.text.toString().trim()
            // Input that is empty after trimming shows the hint instead of being sent.
            if (code.isEmpty()) {
                result.setText(R.string.gift_code_hint)
                return@setOnClickListener
            }
            button.isEnabled = false
            lifecycleScope.launch {
                val reply = if (vipCode) repository.exchangeVipCode(code) else repository.exchangeAffiliate(code)
                // The reply's msg is shown whatever its code, so refusals appear as text just like
                // successes.
                val data = reply.data?.let { repository.parseJson(CommonDataResult::class.java, it) }?.data
                result.text = data?.msg ?: reply.errorMsg ?: getString(R.string.load_failed)
                button.isEnabled = true
            }
        }
    }
}
