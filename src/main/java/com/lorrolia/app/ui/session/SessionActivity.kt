/*
 * Lists the account's ticket log: page 1 is fetched with ApiRepository.fetchTicketLog in
 * lifecycleScope, parsed to TicketLogResponse and shown as one text row per entry. The sessions
 * field is the adapter's only data; it starts empty, is replaced once when the load ends, and the
 * empty-state text shows while it stays empty. Row taps go through TaggedClickListener, which is
 * handed the holder and the item, and the holder's onClick toasts that entry's id and status.
 */
package com.lorrolia.app.ui.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat.requireViewById
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiRepository
import app.ui.handlers.ActionClickListener
import app.ui.handlers.TaggedClickListener
import base.BaseActivity
import com.google.gson.Gson
import com.lorrolia.app.data.model.SessionInfo
import com.lorrolia.app.data.model.TicketLogResponse
import com.lorrolia.app.ui.auth.ToastUtils
import gov.ofzow.ffslxc.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The account's tickets and orders from the API (fetchTicketLog); tapping one shows its status. */
class SessionActivity : BaseActivity() {
    @Inject
    lateinit var repository: ApiRepository

    @Inject
    lateinit var gson: Gson

    var sessions: List<SessionInfo> = emptyList()

    /**
     * onClick is an exposed field so a listener given only the holder can call it with the tapped
     * item.
     */
    class SessionItemHolder(val text: TextView, @JvmField val onClick: (SessionInfo) -> Unit) : RecyclerView.ViewHolder(text)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        val toolbar = requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.setTitle(R.string.session_title)
        toolbar.setNavigationOnClickListener(ActionClickListener(7, this))
        val empty = requireViewById<TextView>(this, R.id.tvEmpty)
        val list = requireViewById<RecyclerView>(this, R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        val adapter = object : RecyclerView.Adapter<SessionItemHolder>() {
            override fun getItemCount() = sessions.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SessionItemHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
            ) { ToastUtils.toast(getString(R.string.session_status, it.id.orEmpty(), it.status.orEmpty())) }
            override fun onBindViewHolder(holder: SessionItemHolder, position: Int) {
                val item = sessions[position]
                // Row text is type and time separated by four spaces; a null part is left blank.
                holder.text.text = "${item.type.orEmpty()}    ${item.time.orEmpty()}"
                // A new listener is set on every bind so a recycled row reports its current item,
                // not the one it first showed.
                holder.text.setOnClickListener(TaggedClickListener(holder, 2, item))
            }
        }
        list.adapter = adapter
        lifecycleScope.launch {
            val result = repository.fetchTicketLog(1)
            // No data leaves page null, as does a null result from parseJson.
            val page = result.data?.let { repository.parseJson(TicketLogResponse::class.java, it) }
            // A failed load still falls through and clears the list, so the empty text shows
            // alongside the toast.
            if (page == null) ToastUtils.toast(result.errorMsg ?: getString(R.string.load_failed))
            sessions = page?.data.orEmpty()
            // The whole list is replaced at once, so a full refresh is signalled rather than
            // per-item changes.
            adapter.notifyDataSetChanged()
            empty.visibility = if (sessions.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
