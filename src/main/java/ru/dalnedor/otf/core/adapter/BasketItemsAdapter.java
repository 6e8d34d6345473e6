/*
 * Shows an order's basket as a list. Entries from four source lists are merged into one private
 * list in a fixed order, and when enabled a cutlery row is appended after the last entry. Binding,
 * view type, stable ID and click handling all treat the index equal to the list size as that extra
 * row, and every lower index as a basket entry. The cutlery count lives here and is changed
 * through updateInstrumentsCount, which rebinds only that row. updateData replaces the whole list,
 * while the two removal methods each delete one entry and notify its position.
 */
package ru.dalnedor.otf.core.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.BasketItem;
import ru.dalnedor.otf.core.settings.ColorManager;

public class BasketItemsAdapter extends RecyclerView.Adapter<BasketItemsAdapter.ViewHolder> {

    /**
     * Merged basket entries in display order: ordinary items, constructor items, additional items,
     * then accessories. The cutlery row, if shown, sits just past the end.
     */
    private List<BasketItem> basketItems = new ArrayList<>();
    private ListClickListener<BasketItem> listener;
    private boolean showInstruments;
    /**
     * Quantity shown on the cutlery row; it starts at 1 and changes only through
     * updateInstrumentsCount.
     */
    private int instrumentsCount = 1;

    public BasketItemsAdapter(List<BasketItem> basketItems,
                              List<BasketItem> constructorItems,
                              List<BasketItem> additionalItems,
                              List<BasketItem> accessories,
                              ListClickListener<BasketItem> recyclerViewClickListener,
                              boolean showInstruments) {
        // Entries are copied into the adapter's own list, so later changes to the caller's lists
        // do not reach the screen until updateData is called. Only accessories may be null; the
        // other three lists are added unchecked.
        this.basketItems.addAll(basketItems);
        this.basketItems.addAll(constructorItems);
        this.basketItems.addAll(additionalItems);

        if (accessories != null) {
            this.basketItems.addAll(accessories);
        }

        this.listener = recyclerViewClickListener;
        this.showInstruments = showInstruments;

        // Stable IDs come from getItemId, which gives -1 to the cutlery row and the entry's ID to
        // every other row.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type, including the cutlery row and persistent entries, uses the same row
        // layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // instruments
        if (position == basketItems.size()) {
            // The cutlery row has no backing entry, so it gets a fixed label, an empty price and
            // modifiers, the current count and a bundled picture. The old-price views are hidden
            // because a recycled holder may have shown them.
            holder.tvName.setText("Приборы");
            holder.tvPrice.setText("");
            holder.tvCount.setText("×" + instrumentsCount);
            holder.tvMods.setText("");
            holder.tvOldPrice.setVisibility(View.GONE);
            holder.viewOldPriceCross.setVisibility(View.GONE);

            Glide.with(holder.itemView)
                    .load(R.drawable.emoji_cutlery)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((int) holder.itemView.getContext().getResources().getDimension(R.dimen.preview_corner_radius))))
                    .into(holder.ivIcon);

            return;
        }

        BasketItem item = basketItems.get(position);

        // The count is prefixed with a multiplication sign, so a count of 3 shows "×3".
        holder.tvCount.setText("×" + item.getCount());
        holder.tvPrice.setText(item.getTotalPrice());

        // A null or empty URL cancels a pending load and clears the icon instead of loading, so a
        // recycled holder does not keep another item's picture.
        if (item.getProductItem().getImgUrl() != null && !item.getProductItem().getImgUrl().isEmpty()) {
            Glide.with(holder.itemView)
                    .load(item.getProductItem().getImgUrl())
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((int) holder.itemView.getContext().getResources().getDimension(R.dimen.preview_corner_radius))))
                    .into(holder.ivIcon);
        } else {
            Glide.with(holder.itemView).clear(holder.ivIcon);
            holder.ivIcon.setImageDrawable(null);
        }

        holder.tvName.setText(item.getName());
        holder.tvMods.setText(item.getSelectedModifiersString());

        // With no previous price, both the old price and its cross are hidden; otherwise both are
        // shown together.
        if (item.getBeforePrice() == null) {
            holder.tvOldPrice.setVisibility(View.GONE);
            holder.viewOldPriceCross.setVisibility(View.GONE);
        } else {
            holder.tvOldPrice.setText(item.getBeforePrice());
            holder.tvOldPrice.setVisibility(View.VISIBLE);
            holder.viewOldPriceCross.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the cutlery row, but only when it was requested in the
        // constructor.
        if (showInstruments) {
            return basketItems.size() + 1;
        } else {
            return basketItems.size();
        }
    }

    public void updateInstrumentsCount(int count) {
        this.instrumentsCount = count;
        // The cutlery row always sits at the index equal to the list size, so only that position
        // is rebound.
        notifyItemChanged(basketItems.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the cutlery row and any entry whose product or basket entry is persistent;
        // all other entries are type 0. The adapter itself only reports this value and creates the
        // same holder for both types.
        if (position == basketItems.size()) {
            return 1;
        } else {
            BasketItem basketItem = basketItems.get(position);

            if (basketItem.getProductItem().isPersistent() || basketItem.isPersistent()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public BasketItem getItemAt(int i) {
        return basketItems.get(i);
    }

    /**
     * Replaces the list instead of clearing it, then refreshes every row. The same order and the
     * same null rule for accessories apply as in the constructor.
     */
    public void updateData(List<BasketItem> orderProductList, List<BasketItem> constructorItems, List<BasketItem> additionalItems, List<BasketItem> accessories) {
        basketItems = new ArrayList<>();
        basketItems.addAll(orderProductList);
        basketItems.addAll(constructorItems);
        basketItems.addAll(additionalItems);

        if (accessories != null) {
            basketItems.addAll(accessories);
        }

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        if (position == basketItems.size()) {
            return -1;
        } else {
            return basketItems.get(position).getId();
        }
    }

    /**
     * Removes the entry at the given position and notifies that single removal, then returns the
     * entry's product ID, not the basket entry's own ID.
     */
    public int removeItem(int position) {
        int id = basketItems.get(position).getProductItem().getId();

        basketItems.remove(position);
        notifyItemRemoved(position);

        return id;
    }

    public void removeItemByID(int id) {
        // Only the first entry whose product ID matches is removed. If none matches, nothing
        // changes and no notification is sent.
        for (int i = 0; i < basketItems.size(); i++) {
            if (basketItems.get(i).getProductItem().getId() == id) {
                basketItems.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public int getInstrumentsCount() {
        return instrumentsCount;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvMods;
        private ImageView ivIcon;
        private TextView tvCount;
        private TextView tvPrice;
        private TextView tvOldPrice;
        private View viewOldPriceCross;

        private ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvMods = itemView.findViewById(R.id.tvMods);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvOldPrice = itemView.findViewById(R.id.tvOldPrice);
            viewOldPriceCross = itemView.findViewById(R.id.viewOldPriceCross);

            // Colors are read once, when a holder is created. The count badge background is
            // mutated before tinting so the tint does not spread to other views sharing the same
            // drawable.
            tvName.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvPrice.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvMods.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
            tvCount.getBackground().mutate().setColorFilter(ColorManager.getDividerColor(), PorterDuff.Mode.SRC_IN);
            itemView.setBackgroundColor(ColorManager.getBackgroundColor(itemView.getContext()));

            itemView.setOnClickListener(view -> {
                // NO_POSITION occurs while the holder has no current position, for example during
                // a removal, so the click is dropped.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // A position inside the list passes that entry to the listener; the cutlery row
                // passes null.
                if (getAdapterPosition() < basketItems.size()) {
                    listener.onItemClick(basketItems.get(getAdapterPosition()));
                } else {
                    listener.onItemClick(null);
                }
            });
        }

    }

}
