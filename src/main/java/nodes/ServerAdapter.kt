/*
 * Lists server nodes through ListAdapter's diffing and overlays ping results that are held apart
 * from the nodes and keyed by ip.
 */
package nodes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.ItemClickListener
import com.lorrolia.app.data.model.ServerNode
import gov.ofzow.ffslxc.R
import h2.ItemServerBinding

/** Server rows with their latency; a tap goes through ItemClickListener(2) to onServerClick. */
class ServerAdapter(@JvmField val onServerClick: (ServerNode) -> Unit) :
    ListAdapter<ServerNode, ServerAdapter.ServerViewHolder>(Diff) {

    /**
     * Nodes sharing an ip, even on different ports, show the same ping.
     */
    private var pings: Map<String, Long> = emptyMap()

    fun updatePingResults(results: Map<String, Long>) {
        pings = results
        // Pings are not part of ServerNode, so DiffUtil never sees them; every row is rebound to
        // show the new values.
        notifyItemRangeChanged(0, itemCount)
    }

    class ServerViewHolder(val binding: ItemServerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ServerViewHolder(ItemServerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
        val node = getItem(position)
        val b = holder.binding
        /**
         * Without a description, country and city are joined and nulls are dropped: country "JP"
         * with city null gives "JP".
         */
        b.tvName.text = node.description ?: listOfNotNull(node.country, node.city).joinToString(" ")
        val ping = pings[node.ip]
        /**
         * No entry shows blank text, a negative value shows the failure text, and anything else
         * shows the ms string; for example, 35 formats ping_ms with 35.
         */
        b.tvPing.text = when {
            ping == null -> ""
            ping < 0 -> b.root.context.getString(R.string.ping_failed)
            else -> b.root.context.getString(R.string.ping_ms, ping)
        }
        holder.itemView.setOnClickListener(ItemClickListener(this, node, 2))
    }

    private object Diff : DiffUtil.ItemCallback<ServerNode>() {
        /**
         * Same ip and port means the same row, and a change in description, city or payType
         * rebinds it.
         */
        override fun areItemsTheSame(a: ServerNode, b: ServerNode) = a.ip == b.ip && a.port == b.port
        override fun areContentsTheSame(a: ServerNode, b: ServerNode) =
            a.description == b.description && a.city == b.city && a.payType == b.payType
    }
}
