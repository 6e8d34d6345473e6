/*
 * Lists categories of add-on products; each row shows the category name above a horizontal strip
 * of that category's products. Every bind creates a fresh AdditionalProductsAdapter for the row's
 * nested RecyclerView and passes on the card width and click listener, so product taps from all
 * rows reach one listener. updateData swaps the whole list and redraws every row.
 */
package ru.dalnedor.otf.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.AdditionalCategory;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.settings.ColorManager;

@SuppressWarnings("all")
public class AdditionalProductsCategoryAdapter extends RecyclerView.Adapter<AdditionalProductsCategoryAdapter.ViewHolder> {

    /** Список категорий доп продуктов */
    private List<AdditionalCategory> additionalCategories;
    /** Коллбэк на нажатие */
    private ListClickListener<ProductItem> listener;
    /** Ширина карточки */
    private int itemWidth;

    public AdditionalProductsCategoryAdapter(List<AdditionalCategory> additionalCategoryList, int itemWidth, ListClickListener<ProductItem> listener) {
        this.additionalCategories = additionalCategoryList;
        this.itemWidth = itemWidth;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_additional_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdditionalCategory additionalCategory = additionalCategories.get(position);

        holder.tvName.setText(additionalCategory.getName());

        // A new inner adapter on each bind replaces whatever a recycled row showed for its
        // previous category.
        holder.rvProducts.setAdapter(new AdditionalProductsAdapter(additionalCategory.getProductList(), itemWidth, listener));
    }

    /**
     * Обновление данных в адаптере
     */
    public void updateData(List<AdditionalCategory> additionalCategories) {
        // The field takes the new reference rather than copying items into the old list, and
        // notifyDataSetChanged rebinds every row, rebuilding each nested adapter.
        this.additionalCategories = additionalCategories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return additionalCategories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /** Название */
        private TextView tvName;
        /** Список доп продуктов конкретной категории */
        private RecyclerView rvProducts;

        private ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            rvProducts = itemView.findViewById(R.id.rvProducts);

            tvName.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
            // The layout manager is set once per holder, horizontal and not reversed; only the
            // nested adapter changes between binds.
            rvProducts.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            tvName.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
        }
    }
}
