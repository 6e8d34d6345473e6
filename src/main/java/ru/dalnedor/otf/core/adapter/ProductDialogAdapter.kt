/*
 * Lists additional products in a dialog. Each row has a photo, a title, and either an add button
 * showing the price or a number picker with the chosen count. Counts are stored on the product
 * objects and mirrored into the shared App.basket: add puts one in, increase adds one, decrease
 * removes one, and reaching zero removes the product and brings back the add button. Because bind
 * reads product.count, a recycled row shows the count last chosen for that product.
 */
package ru.dalnedor.otf.core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ru.dalnedor.otf.App
import ru.dalnedor.otf.core.model.AdditionalProduct
import ru.dalnedor.otf.databinding.ItemProductDialogBinding

class ProductDialogAdapter(
    var products: List<AdditionalProduct>,
) : RecyclerView.Adapter<ProductDialogAdapter.ProductHolder>() {

    inner class ProductHolder(
        private val vb: ItemProductDialogBinding,
    ) : RecyclerView.ViewHolder(vb.root) {
        init {
            // The picker starts hidden and the add button starts visible; bind sets both from the
            // product's count.
            vb.numberPicker.visibility = View.GONE
        }
        fun bind(product: AdditionalProduct) {
            vb.tvProductTitle.text = product.name
            // Set before the visibility switch so the picker shows the stored count as soon as it
            // appears.
            vb.numberPicker.value = product.count
            vb.btnAddProduct.visibility = if (product.count > 0) View.GONE else View.VISIBLE
            vb.numberPicker.visibility = if (product.count > 0) View.VISIBLE else View.GONE
            vb.btnAddProduct.text = product.priceDescription

            Glide.with(vb.root)
                .load(product.imgUrl)
                .into(vb.ivProductPhoto)

            // Listeners are replaced on each bind so they act on the product now bound to this
            // row.
            vb.btnAddProduct.setOnClickListener {
                // The first tap always sets the count to exactly 1, on the picker, the product and
                // the basket alike.
                vb.numberPicker.value = 1
                product.count = 1
                App.basket.addAdditionalProduct(product, 1)
                vb.btnAddProduct.visibility = View.GONE
                vb.numberPicker.visibility = View.VISIBLE
            }
            vb.numberPicker.apply {
                setOnIncreaseClickListener {
                    // The picker is incremented first and its value is copied to product.count, so
                    // the two stay equal.
                    vb.numberPicker.increment()
                    product.count = vb.numberPicker.value
                    App.basket.addAdditionalProduct(product, +1)
                }
                setOnDecreaseClickListener {
                    // This guard stops the count from going below zero.
                    if (vb.numberPicker.value > 0) {
                        vb.numberPicker.decrement()
                        product.count = vb.numberPicker.value
                        App.basket.removeProductByIdFromAdditionalProductsList(product.id, 1)
                        // When the count reaches zero, the product is also removed from the basket
                        // by id after the single-unit removal, and the row returns to showing the
                        // add button.
                        if (vb.numberPicker.value == 0) {
                            vb.btnAddProduct.visibility = View.VISIBLE
                            vb.numberPicker.visibility = View.GONE
                            App.basket.removeAdditionalProductById(product.id)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductHolder {
        val vb = ItemProductDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductHolder(vb)
    }

    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun getItemCount(): Int = products.size
}
