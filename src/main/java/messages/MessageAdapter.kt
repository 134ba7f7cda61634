/*
 * Shows a replaceable list of notices in one-line text rows; assigning items refreshes every row.
 */
package messages

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.ItemClickListener
import com.lorrolia.app.data.model.MsgItem

/** Notice rows (title and time); a tap hands the notice to onItemClick. */
class MessageAdapter(@JvmField val onItemClick: (MsgItem) -> Unit) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {
    var items: List<MsgItem> = emptyList()
        set(value) {
            field = value
            // There is no diffing: each assignment rebinds every row.
            notifyDataSetChanged()
        }

    class MessageViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MessageViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val item = items[position]
        // A null title or time prints as empty text, and the two are joined by four spaces.
        holder.text.text = "${item.title.orEmpty()}    ${item.time.orEmpty()}"
        // A new listener on each bind keeps recycled rows reporting the item they now show.
        holder.text.setOnClickListener(ItemClickListener(this, item, 1))
    }
}
