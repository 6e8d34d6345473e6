/*
 * Lists the products of one order, each with its name, count, price, a rounded thumbnail and its
 * chosen modifiers. The adapter is built either over a given list or over a new list that joins
 * main and additional products, with the additional items after the main ones. Theme colors are
 * applied once per holder, and binding only fills in data.
 */
package ru.dalnedor.otf.core.adapter;

import android.graphics.Color;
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
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.model.ProductItemSimple;
import ru.dalnedor.otf.core.model.SimpleModItem;
import ru.dalnedor.otf.core.settings.ColorManager;

public class OrdersProductsAdapter extends RecyclerView.Adapter<OrdersProductsAdapter.ViewHolder> {

    private List<ProductItemSimple> products;

    /**
     * Uses the caller's list directly, so later changes to it show here once the adapter is
     * notified.
     */
    public OrdersProductsAdapter(List<ProductItemSimple> products) {
        this.products = products;
    }

    /**
     * Copies both lists into a new one, main products first; neither input list is changed.
     */
    public OrdersProductsAdapter(List<ProductItemSimple> products, List<ProductItemSimple> additionalProducts) {
        this.products = new ArrayList<>();
        this.products.addAll(products);
        this.products.addAll(additionalProducts);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        var view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_order_product, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        var product = products.get(position);

        holder.tvName.setText(product.getName());
        holder.tvCount.setText("×" + product.getCount());
        holder.tvPrice.setText(product.getPriceDescription());

        // Each image is center-cropped first and then given rounded corners of the preview radius,
        // so the corners follow the cropped frame.
        Glide
                .with(holder.itemView)
                .load(product.getImgUrl())
                .apply(
                        new RequestOptions()
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners((int) holder.itemView.getContext().getResources().getDimension(R.dimen.preview_corner_radius))
                                )
                )
                .into(holder.ivIcon);

        // Each modifier goes on its own line, with " ×n" added only for counts above 1. For
        // example, modifiers A with count 2 and B with count 1 give "A ×2\nB\n". Null modifiers
        // clear the field, so a recycled row shows none.
        StringBuilder mods = new StringBuilder();
        if (product.getSelectedModifiers() != null) {
            for (SimpleModItem item : product.getSelectedModifiers()) {
                mods.append(item.getName());
                if (item.getCount() > 1) {
                    mods.append(" ×").append(item.getCount());
                }
                mods.append("\n");
            }
            holder.tvMods.setText(mods);
        } else {
            holder.tvMods.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        private TextView tvPrice;

        private ImageView ivIcon;

        private TextView tvCount;

        private TextView tvMods;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvMods = itemView.findViewById(R.id.tvMods);

            // The count badge gets its own copy of the background through mutate() before tinting.
            // Its text is white or black depending on how dark the divider color is.
            tvCount.getBackground().mutate().setColorFilter(ColorManager.getDividerColor(), PorterDuff.Mode.SRC_IN);

            if (Utils.isColorDark(ColorManager.getDividerColor())) {
                tvCount.setTextColor(Color.WHITE);
            } else {
                tvCount.setTextColor(Color.BLACK);
            }

            tvPrice.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvName.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvMods.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
        }
    }
}
