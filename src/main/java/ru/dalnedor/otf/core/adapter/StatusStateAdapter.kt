/*
 * Shows a fixed row of order-status steps, each an icon on a card, coloured by comparing one
 * stored status value with each step's position. The status starts at the constructor value and is
 * replaced through setStatus, which redraws every item. Colours come from ColorManager, and icons
 * come from statusImages by position.
 */
package ru.dalnedor.otf.core.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.dalnedor.otf.R
import ru.dalnedor.otf.core.settings.ColorManager
import ru.dalnedor.otf.databinding.ItemStatusStateBinding

class StatusStateAdapter(
    private var status: Int = 0,
) : RecyclerView.Adapter<StatusStateAdapter.StatusViewHolder>() {

    /**
     * The list index is the step position and its size sets the item count. So a status of 3 or
     * more highlights all four steps, and a negative status highlights none.
     */
    private val statusImages = listOf(
        R.drawable.ic_done,
        R.drawable.ic_cooking,
        R.drawable.ic_delivery,
        R.drawable.ic_delivery_done,
    )

    inner class StatusViewHolder(vb: ItemStatusStateBinding) : RecyclerView.ViewHolder(vb.root) {
        val context = vb.root.context
        val cvBackground = vb.cvOrderCreate
        val ivIcon = vb.ivOrderCreate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StatusViewHolder(
            ItemStatusStateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        with(holder) {
            // Steps up to and including the current status are highlighted
            if (status >= position)
                cvBackground.setCardBackgroundColor(ColorManager.getPrimaryColor(context))
            else
                cvBackground.setCardBackgroundColor(ColorManager.getWhiteColor())
            ivIcon.setImageResource(statusImages[position])
        }
    }

    override fun getItemCount() = statusImages.size

    @SuppressLint("NotifyDataSetChanged")
    fun setStatus(status: Int) {
        this.status = status
        notifyDataSetChanged()
    }
}
