/*
 * Shows a customer's recent orders as a list. From the given purchases it keeps at most the first
 * three, then drops any not dated within roughly the last three hours and any with status
 * "Закрыта". The filtered list is built once in the constructor and is then the only source for
 * item count, view types and click callbacks. Orders with status "Выполнен" get a single text row
 * from BonAppetitBinding; all others get an order row whose status and map link follow
 * ParametersManager settings. A row tap goes to refreshClickListener, the button goes to
 * clickListener, and the map link opens CourierLocationActivity.
 */
package ru.dalnedor.otf.core.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import ru.dalnedor.otf.CourierLocationActivity
import ru.dalnedor.otf.core.listener.ListClickListener
import ru.dalnedor.otf.core.model.OrderInfo
import ru.dalnedor.otf.core.settings.ColorManager
import ru.dalnedor.otf.core.settings.LocalizationManager
import ru.dalnedor.otf.core.settings.ParametersManager
import ru.dalnedor.otf.databinding.BonAppetitBinding
import ru.dalnedor.otf.databinding.ItemExpectedOrderBinding

class ExpectedOrderAdapter(
    purchases: List<OrderInfo>,
    val clickListener: ListClickListener<OrderInfo>,
    val refreshClickListener: ListClickListener<OrderInfo>,
    var context: Context
) :
    RecyclerView.Adapter<ExpectedOrderAdapter.DefaultHolder>() {

    /**
     * Filtered once at construction; if this is reassigned later, the caller must notify the
     * adapter, since nothing here does.
     */
    var lastThreeOrders: List<OrderInfo>

    init {
        lastThreeOrders = getOrdersForLastThreeHours(purchases)
    }

    override fun getItemViewType(position: Int): Int {
        // The status text must match exactly; any other wording gets the order layout.
        return if (lastThreeOrders[position].statusDescription == DELIVERED) {
            VIEW_EMPTY_ORDER
        } else {
            VIEW_ORDER
        }
    }

    /**
     * True when at least one kept order has status "В пути"; the loop stops at the first match.
     * Orders already dropped by the three-hour filter are never checked.
     */
    fun isWithCourier(): Boolean {
        var withCourier: OrderInfo? = null
        for (order in lastThreeOrders) {
            if (order.statusDescription == "В пути") {
                withCourier = order
                break
            }
        }
        return withCourier != null
    }

    /**
     * Returns the list unchanged when it has three or fewer orders. For example, five purchases
     * give the orders at indices 0 to 2.
     */
    private fun getLastThreeOrders(purchases: List<OrderInfo>): List<OrderInfo> {
        val emptyList = mutableListOf<OrderInfo>()
        return if (purchases.isNullOrEmpty() || purchases.size <= 3) {
            if (purchases.size > 3) {
                emptyList
            } else {
                purchases
            }
        } else {
            // subList returns a view backed by purchases, not a copy.
            purchases.subList(0, 3)
        }
    }

    /**
     * The year always comes from today's date, and the month must be a full Russian month name for
     * the MMMM pattern. If the description has fewer than six words, the split lookup throws; text
     * that doesn't fit the pattern makes parse throw.
     */
    private fun isLessThanThreeHours(order: OrderInfo): Boolean {
        // Day, month and time are taken from words 2, 3 and 5 of the date description
        val timeList = order.dateDescription.split(" ")
        val day = timeList[2]
        val month = timeList[3]
        val year = LocalDate.now().year
        val hourMinute = timeList[5]
        val fullTime = "$day-$month-$year-$hourMinute"
        val orderDateTime = LocalDateTime.parse(
            fullTime,
            DateTimeFormatter.ofPattern("d-MMMM-yyyy-HH:mm", Locale.forLanguageTag("Ru"))
        )
        val now = LocalDateTime.now()
        val duration = Duration.between(orderDateTime, now)
        // Example: an order at 12:00 with now at 14:30 gives a 2-hour duration, and 14:30 is
        // before 15:00, so this is true. An order at 16:00 with now at 14:30 gives -1 from
        // toHours, so this is false.
        return now.isBefore(orderDateTime.plusHours(3)) && (0 <= duration.toHours() && duration.toHours() < 4)
    }

    private fun getOrdersForLastThreeHours(purchases: List<OrderInfo>): List<OrderInfo> {
        // The three-order cut happens before the filter, so the result can hold fewer than three
        // orders even when older purchases would pass.
        return getLastThreeOrders(purchases).filter { isLessThanThreeHours(it) && (it.statusDescription != "Закрыта") }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultHolder {
        // The view type from getItemViewType decides which binding is inflated and which holder
        // subclass is returned.
        return if (viewType == VIEW_EMPTY_ORDER) {
            val vb =
                BonAppetitBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            BonAppetitHolder(vb = vb)
        } else {
            val vb = ItemExpectedOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            OrderHolder(vb = vb)
        }
    }

    override fun onBindViewHolder(holder: DefaultHolder, position: Int) {
        val order = lastThreeOrders[position]
        if (holder is OrderHolder) {
            holder.bind(order = order)
        } else {
            // Bon appetit rows show only localized text in the primary text colour; none of the
            // order's data is displayed.
            if (holder is BonAppetitHolder) {
                holder.bonAppetitText.text = LocalizationManager.getStringBonAppetitText(holder.bonAppetitText.context)
                holder.bonAppetitText.setTextColor(ColorManager.getPrimaryTextColor(holder.bonAppetitText.context))
            }
        }
    }

    override fun getItemCount(): Int {
        return lastThreeOrders.size
    }

    inner class BonAppetitHolder(vb: BonAppetitBinding) :
        DefaultHolder(vb.root) {
        val bonAppetitText: TextView = vb.tvEmptyExpectedOrders
    }

    open class DefaultHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Listeners are set once per holder and look up the order at adapterPosition when tapped, so
     * they follow whatever order the recycled row currently shows.
     */
    inner class OrderHolder(private val vb: ItemExpectedOrderBinding) : DefaultHolder(vb.root) {
        init {
            vb.btnGo.setOnClickListener {
                clickListener.onItemClick(lastThreeOrders[adapterPosition])
            }
            vb.tvShowOnMap.setOnClickListener {
                // The intent carries no order data.
                val intent = Intent(vb.root.context, CourierLocationActivity::class.java)
                vb.root.context.startActivity(intent)
            }
            vb.root.setOnClickListener {
                refreshClickListener.onItemClick(lastThreeOrders[adapterPosition])
            }
        }

        fun bind(order: OrderInfo) {
            // Both settings are read on every bind, using the context passed to the adapter.
            if (!ParametersManager.isShowCourierOnMap(context)) {
                vb.tvShowOnMap.visibility = View.GONE
            }
            // Only the first word of the date description is shown after "Заказ".
            vb.tvDate.text = "Заказ " + order.dateDescription.split(" ")[0]

            if (ParametersManager.isViewStatusFromIiko(context)) {
                vb.tvStatus.text = order.statusDescription
            } else {
                vb.tvStatus.visibility = View.GONE
            }
            vb.btnGo.text = "Перейти"
            setColors(vb)
        }

        private fun setColors(vb: ItemExpectedOrderBinding) {
            vb.backGroundLayout.setBackgroundColor(ColorManager.getBackgroundColor(vb.root.context))
            vb.tvDate.setTextColor(ColorManager.getBackgroundTextColor(vb.root.context))
            vb.tvStatus.setTextColor(ColorManager.getBackgroundTextColor(vb.root.context))
        }
    }

    private companion object {
        private const val DELIVERED = "Выполнен"

        /**
         * View type values returned by getItemViewType and checked in onCreateViewHolder.
         */
        private const val VIEW_ORDER = 0
        private const val VIEW_EMPTY_ORDER = 1
    }
}
