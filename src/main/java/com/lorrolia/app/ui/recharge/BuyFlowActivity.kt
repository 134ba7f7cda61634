/*
 * Shows the product list in a RecyclerView filled by LoadProductsCoroutine, launched once in
 * onCreate and again by pulling to refresh. Taps reach ProductClickHandler, which holds this
 * activity; purchasing and loadingDialog are public fields that code outside this class can set
 * around a payment request. The dialog is cleared through dismissLoading, which onDestroy also
 * calls.
 */
package com.lorrolia.app.ui.recharge

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiRepository
import app.ui.handlers.ActionClickListener
import app.ui.handlers.LoadingDialog
import base.BaseActivity
import com.google.gson.Gson
import databinding.ActivityBuyFlowBinding
import kotlinx.coroutines.launch
import recharge.LoadProductsCoroutine
import recharge.ProductAdapter
import recharge.ProductClickHandler
import wrappers.DispatchingListener
import javax.inject.Inject

/** Product list; a tap asks the API for payment and opens the pay page. */
class BuyFlowActivity : BaseActivity() {
    @Inject lateinit var apiRepository: ApiRepository
    @Inject lateinit var gson: Gson
    lateinit var binding: ActivityBuyFlowBinding
    /**
     * Built during construction, before any view exists, so its click handler holds this activity
     * from the start.
     */
    val productAdapter = ProductAdapter(ProductClickHandler(this))
    var loadingDialog: LoadingDialog? = null
    /** True while a payment request runs; further taps are ignored. */
    var purchasing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBuyFlowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvFeedback.setOnClickListener(ActionClickListener(6, this))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = productAdapter
        binding.swipeRefresh.setOnRefreshListener(DispatchingListener(5, this))
        lifecycleScope.launch(block = LoadProductsCoroutine(this, null))
    }

    /**
     * Does nothing when no dialog is set; clearing the field lets a later request show a fresh
     * dialog.
     */
    fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so a showing dialog is closed while its window still exists.
        dismissLoading()
        super.onDestroy()
    }
}
