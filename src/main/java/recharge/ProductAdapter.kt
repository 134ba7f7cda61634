/*
 * Shows product cards in a RecyclerView and loads each card's image from its URL, falling back to
 * a bundled image chosen by position. Each card's click goes through a TaggedClickListener built
 * with this adapter, the tag 1 and the bound item.
 */
package recharge

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrolia.app.data.model.ProductItem
import com.bumptech.glide.Glide
import gov.ofzow.ffslxc.R
import databinding.ItemProductBinding
import app.ui.handlers.TaggedClickListener

class ProductAdapter(@JvmField val onClick: (ProductItem) -> Unit) :
    RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    private val items = mutableListOf<ProductItem>()
    /**
     * Fallback images are picked by list position, not by product type.
     */
    private val imageResIds = intArrayOf(
        R.mipmap.ant_enternal_card,
        R.mipmap.ant_year_card,
        R.mipmap.ant_season_card,
        R.mipmap.ant_month_card
    )

    fun setItems(list: List<ProductItem>) {
        items.clear()
        items.addAll(list)
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged()
    }

    class ProductViewHolder(val binding: ItemProductBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = ItemProductBinding.inflate(
            android.view.LayoutInflater.from(parent.context), parent, false
        )
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding

        // Positions past the end reuse the last image; for example, position 5 with 4 ids gets
        // index 3.
        val fallback = if (position < imageResIds.size) imageResIds[position]
        else imageResIds.last()

        // A null or empty URL skips Glide and sets the fallback directly.
        if (item.imgUrl?.isNotEmpty() == true) {
            Glide.with(holder.itemView.context)
                .load(item.imgUrl)
                .placeholder(fallback)
                .error(fallback)
                .into(binding.ivProduct)
        } else {
            binding.ivProduct.setImageResource(fallback)
        }

        holder.itemView.setOnClickListener(TaggedClickListener(this, 1, item))
    }

    override fun getItemCount() = items.size
}
