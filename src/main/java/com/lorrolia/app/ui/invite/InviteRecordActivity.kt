/*
 * Lists invite records in a ListView of plain text rows, one per record, with username, time and
 * reward. onCreate wires the views, hands pull-to-refresh to a DispatchingListener holding this
 * activity, and loads once. The public lateinit swipeRefresh and adapter are set in onCreate
 * before loadRecords reads them.
 */
package com.lorrolia.app.ui.invite

import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat.requireViewById
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.ApiRepository
import app.share.InviteGiftHiltActivityBase
import com.google.gson.Gson
import com.lorrolia.app.data.model.InviteListResponse
import com.lorrolia.app.ui.auth.ToastUtils
import com.lorrolia.app.util.LocaleHelper
import gov.ofzow.ffslxc.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import wrappers.DispatchingListener

/** The friends who signed up with this account's invite code, from the API; pull to reload. */
class InviteRecordActivity : InviteGiftHiltActivityBase() {
    @Inject
    lateinit var repository: ApiRepository

    @Inject
    lateinit var gson: Gson

    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var adapter: ArrayAdapter<String>

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_record)
        requireViewById<Toolbar>(this, R.id.toolbar).setNavigationOnClickListener { finish() }
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        val list = requireViewById<ListView>(this, R.id.recordList)
        list.adapter = adapter
        list.emptyView = requireViewById(this, R.id.tvEmpty)
        swipeRefresh = requireViewById(this, R.id.swipeRefresh)
        swipeRefresh.setOnRefreshListener(DispatchingListener(2, this))
        loadRecords(false)
    }

    /** Loads the first page of records; refresh (pull-to-refresh) replaces the rows shown. */
    fun loadRecords(refresh: Boolean) {
        lifecycleScope.launch {
            // Page 1 is requested on every load, so only the first page of records is shown.
            val result = repository.fetchInviteList(1)
            // The spinner stops before parsing, so it also ends when the request fails.
            swipeRefresh.isRefreshing = false
            val records = result.data?.let { repository.parseJson(InviteListResponse::class.java, it) }?.data
            // A failed request or unparsable body keeps the current rows and only shows a toast.
            if (records == null) {
                ToastUtils.toast(result.errorMsg ?: getString(R.string.load_failed))
                return@launch
            }
            // Otherwise rows are appended; the first load starts from an empty adapter, so only a
            // reload needs the clear.
            if (refresh) adapter.clear()
            records.forEach { adapter.add("${it.username.orEmpty()}    ${it.time.orEmpty()}    ${it.reward.orEmpty()}") }
        }
    }
}
