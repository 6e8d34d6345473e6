/*
 * Lets DiffUtil compare two product lists position by position for a RecyclerView update. Rows are
 * matched by id, and then the shown fields are checked.
 */
package ru.dalnedor.otf.utils

import androidx.recyclerview.widget.DiffUtil
import ru.dalnedor.otf.core.model.ProductItem

/**
 * Products are the same item by id and unchanged while name, price, price text and image stay.
 */
class ProductFinderDiffUtil(
    private val oldList: List<ProductItem>,
    private val newList: List<ProductItem>,
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    /**
     * This is called only for pairs already matched by id. A change in any field not compared here
     * goes unseen, so such a row is not rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.name == new.name && old.price == new.price &&
                old.priceDescription == new.priceDescription && old.imgUrl == new.imgUrl
    }
}
