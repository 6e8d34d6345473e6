/*
 * Lists products found by a search. Each row shows an image loaded by Glide, the price and the
 * name, and reports taps through onProductClick. The list starts empty and is replaced only
 * through updateData, which diffs the old list against the new one with ProductFinderDiffUtil so
 * RecyclerView updates just the rows that changed.
 */
package ru.dalnedor.otf.core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.dalnedor.otf.core.model.ProductItem
import ru.dalnedor.otf.databinding.ItemOrderProductBinding
import ru.dalnedor.otf.utils.ProductFinderDiffUtil

class FoundedProductAdapter(
    private val onProductClick: (productItem: ProductItem) -> Unit,
) : RecyclerView.Adapter<FoundedProductAdapter.FoundedProductHolder>() {

    /**
     * Replaced as a whole by updateData, never changed in place.
     */
    private var foundedProducts: List<ProductItem> = mutableListOf()

    inner class FoundedProductHolder(private val vb: ItemOrderProductBinding) :
        RecyclerView.ViewHolder(vb.root) {
        fun bindFoundedProduct(product: ProductItem) {
            // Загрузка изображения с использованием Glide
            Glide.with(vb.root.context)
                .load(product.imgUrl)
                .into(vb.ivIcon)
            vb.tvPrice.text = product.priceDescription
            vb.tvName.text = product.name

            // The listener is set again on each bind, so it captures the product the recycled row
            // now shows.
            vb.root.setOnClickListener {
                onProductClick(product)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoundedProductHolder {
        val vb = ItemOrderProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FoundedProductHolder(vb)
    }

    override fun onBindViewHolder(holder: FoundedProductHolder, position: Int) {
        holder.bindFoundedProduct(foundedProducts[position])
    }

    override fun getItemCount(): Int = foundedProducts.size

    fun updateData(newProducts: List<ProductItem>) {
        // The diff must use the old list before the field is swapped. The field must hold the new
        // list before dispatch, because the dispatched notifications make RecyclerView read
        // getItemCount and bind from the current data.
        val diffCallback = ProductFinderDiffUtil(foundedProducts, newProducts)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        foundedProducts = newProducts
        diffResult.dispatchUpdatesTo(this)
    }
}
