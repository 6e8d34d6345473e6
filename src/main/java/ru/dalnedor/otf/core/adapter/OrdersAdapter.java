/*
 * Shows a list of orders as expandable cards, each holding a nested list of its products and
 * extras drawn by OrdersProductsAdapter. Binding reads each OrderInfo's expanded flag to decide
 * whether the product block is shown. A tap animates the block and flips that flag, so the flag on
 * the model carries the open or closed state across view recycling. All nested lists share one
 * recycled view pool owned by this adapter. Repeat and rate taps go to the listener with the order
 * at the holder's current position, and expandOrder lets a caller open one order by its ID.
 */
package ru.dalnedor.otf.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.stream.IntStream;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.component.ButtonOTF;
import ru.dalnedor.otf.core.listener.OrdersListListener;
import ru.dalnedor.otf.core.model.OrderInfo;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.ParametersManager;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {

    private Context context;

    private List<OrderInfo> orders;

    private OrdersListListener listener;

    /**
     * Shared with every nested product list, so product row views can be reused across order cards
     * instead of each card keeping its own.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public OrdersAdapter(Context context, List<OrderInfo> orders, OrdersListListener listener) {
        this.orders = orders;
        this.context = context;
        this.listener = listener;

        this.recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        var view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        var order = orders.get(position);

        // Strips a fixed leading word from the date description so only the rest of it is shown.
        holder.tvDate.setText(order.getDateDescription().replace("оформлен ", ""));
        holder.tvPrice.setText(Utils.formatMoney(order.getTotalPrice()));

        // A fresh layout manager and adapter are set on every bind, because a recycled holder may
        // have shown a different order's products.
        holder.rvProducts.setLayoutManager(new LinearLayoutManager(context));
        holder.rvProducts.setAdapter(new OrdersProductsAdapter(order.getProductsList(), order.getAdditionalProducts()));

        // The status is blank when the order has none or the settings hide statuses; setting an
        // empty text in that case clears any status left from a previous order.
        if (order.getStatusDescription() == null || ParametersManager.isHideStatus(holder.itemView.getContext())) {
            holder.tvStatus.setText("");
        } else {
            holder.tvStatus.setText(order.getStatusDescription());
        }

        if (order.isExpanded()) {
            holder.layoutProducts.setVisibility(View.VISIBLE);
        } else {
            holder.layoutProducts.setVisibility(View.GONE);
        }

        if (order.isReviewAvailable()) {
            holder.tvRateOrder.setVisibility(View.VISIBLE);
        } else {
            holder.tvRateOrder.setVisibility(View.GONE);
        }

        // The animation is chosen from the current flag and only then is the flag flipped, so a
        // later rebind shows the same state the animation ended in.
        holder.itemView.setOnClickListener(view -> {
            if (order.isExpanded()) {
                Utils.collapse(holder.layoutProducts, -1);
            } else {
                Utils.expand(holder.layoutProducts, 0);
            }

            order.setExpanded(!order.isExpanded());
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate;

        private TextView tvPrice;

        private RecyclerView rvProducts;

        private LinearLayout layoutProducts;

        private TextView tvStatus;

        private TextView tvRateOrder;

        /**
         * Colors and the repeat-order visibility depend only on settings, so they are applied once
         * per holder rather than on every bind.
         */
        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            rvProducts = itemView.findViewById(R.id.rvProducts);
            layoutProducts = itemView.findViewById(R.id.layoutProducts);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvRateOrder = itemView.findViewById(R.id.tvRateOrder);

            var btnRepeatOrder = itemView.<ButtonOTF>findViewById(R.id.btnRepeatOrder);
            var viewDivider = itemView.findViewById(R.id.viewDivider);

            if (ParametersManager.isHideRepeatOrder(itemView.getContext())) {
                btnRepeatOrder.setVisibility(View.GONE);
            }

            // mutate() gives this view its own background drawable, so the divider-color tint does
            // not reach other views sharing that drawable.
            tvPrice.getBackground().mutate().setColorFilter(ColorManager.getDividerColor(), PorterDuff.Mode.SRC_IN);

            // Price text is white on a dark divider color and black otherwise, so it stays
            // readable on the tinted background.
            if (Utils.isColorDark(ColorManager.getDividerColor())) {
                tvPrice.setTextColor(Color.WHITE);
            } else {
                tvPrice.setTextColor(Color.BLACK);
            }
            viewDivider.setBackgroundColor(ColorManager.getDividerColor());

            tvDate.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvStatus.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvRateOrder.setTextColor(ColorManager.getAccentColor(itemView.getContext()));

            rvProducts.setRecycledViewPool(OrdersAdapter.this.recycledViewPool);

            // Set once per holder, these listeners look up the order at click time through
            // getAdapterPosition, so they follow whichever order the holder currently shows.
            btnRepeatOrder.setOnClickListener(v -> listener.onRepeatOrderClick(orders.get(getAdapterPosition())));
            tvRateOrder.setOnClickListener(v -> listener.onRateOrderClick(orders.get(getAdapterPosition())));
        }
    }

    /**
     * Finds the first order with a matching ID, marks it expanded and rebinds only that row, so it
     * appears open without the tap animation; an unknown ID changes nothing.
     */
    public void expandOrder(int orderID) {
        var orderIndex = IntStream.range(0, orders.size())
                .filter(i -> orders.get(i).getId() == orderID)
                .findFirst();

        if (orderIndex.isPresent()) {
            orders.get(orderIndex.getAsInt()).setExpanded(true);

            notifyItemChanged(orderIndex.getAsInt());
        }
    }
}
