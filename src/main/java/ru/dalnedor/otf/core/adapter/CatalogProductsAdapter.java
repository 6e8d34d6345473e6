/*
 * Renders a catalog as a mixed list of category headers, product cards, dividers, constructor
 * tiles and product button tiles, each chosen by the item's own type value. onCreateViewHolder and
 * onBindViewHolder switch on that value. Product and single-product items share one card layout,
 * and constructor and product button items share one tile layout and holder class. Theme colors
 * are read once in the constructor and reused by every holder, and clicks are forwarded to the
 * catalog listener with the item at the holder's current position. The item list is held by
 * reference rather than copied.
 */
package ru.dalnedor.otf.core.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.component.BuyButtonOTF;
import ru.dalnedor.otf.core.listener.CatalogListener;
import ru.dalnedor.otf.core.model.CatalogItem;
import ru.dalnedor.otf.core.model.Category;
import ru.dalnedor.otf.core.model.ConstructorSimple;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.ui.common.BlurViewOTF;

public class CatalogProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context used for the Glide requests that load product images during binding.
     */
    private Context context;
    private List<CatalogItem> items;
    private final CatalogListener listener;

    /**
     * Theme colors cached at construction. Holders created later use these values instead of
     * asking ColorManager again.
     */
    private int accentColor;
    private int accentTextColor;
    private int dividerColor;
    private int backgroundTextColor;
    private int backgroundSecondaryTextColor;

    public CatalogProductsAdapter(List<CatalogItem> items, Context context, CatalogListener catalogListener){
        this.items = items;
        this.context = context;
        this.listener = catalogListener;

        this.accentColor = ColorManager.getAccentColor(context);
        this.accentTextColor = ColorManager.getAccentTextColor(context);
        this.dividerColor = ColorManager.getDividerColor();
        this.backgroundTextColor = ColorManager.getBackgroundTextColor(context);
        this.backgroundSecondaryTextColor = ColorManager.getBackgroundSecondaryTextColor(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Product and single-product items share the card layout, and constructor and product
        // button items both get a ViewHolderConstructor. Any other type falls through to null.
        switch (viewType) {
            case CatalogItem.TYPE_CATEGORY:
                return new ViewHolderCategory(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_category, viewGroup, false));
            case CatalogItem.TYPE_SINGLE_PRODUCT:
            case CatalogItem.TYPE_PRODUCT:
                return new ViewHolderProduct(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product, viewGroup, false));
            case CatalogItem.TYPE_DIVIDER:
                return new ViewHolderDivider(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_divider, viewGroup, false));
            case CatalogItem.TYPE_CONSTRUCTOR:
                return new ViewHolderConstructor(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_constructor, viewGroup, false));
            case CatalogItem.TYPE_PRODUCT_BUTTON:
                return new ViewHolderConstructor(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_constructor, viewGroup, false));
        }
        return null;

    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever the item reports, so it must be one of the CatalogItem
        // constants handled in onCreateViewHolder.
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Dividers need no binding because their only setting, the background color, is applied
        // when the holder is created.
        switch (getItemViewType(i)) {
            case CatalogItem.TYPE_CATEGORY:
                bindCategoryViewHolder((ViewHolderCategory)viewHolder, i);
                break;
            case CatalogItem.TYPE_SINGLE_PRODUCT:
            case CatalogItem.TYPE_PRODUCT:
                bindProductViewHolder((ViewHolderProduct)viewHolder, i);
                break;
            case CatalogItem.TYPE_CONSTRUCTOR:
                bindConstructorViewHolder((ViewHolderConstructor)viewHolder, i);
                break;
            case CatalogItem.TYPE_PRODUCT_BUTTON:
                bindProductButtonViewHolder((ViewHolderConstructor)viewHolder, i);
                break;
        }

    }

    /**
     * Returns the list position of the n-th category header, counting from zero. For items
     * [category, product, product, category], categoryNumber 1 gives position 3. A number at or
     * past the count of headers makes positions.get throw IndexOutOfBoundsException.
     */
    public int getCategoryPosition(int categoryNumber){
        List<Integer> positions = new ArrayList<>();

        for (int i=0; i<items.size(); i++){
            if (items.get(i).getItemType() == CatalogItem.TYPE_CATEGORY){
                positions.add(i);
            }
        }

        return positions.get(categoryNumber);
    }

    public CatalogItem getItemAt(int i){
        return items.get(i);
    }

    private void bindCategoryViewHolder(ViewHolderCategory holder, int i) {
        // Each category-type item is cast to Category, so any item reporting TYPE_CATEGORY must be
        // a Category.
        Category category = (Category) items.get(i);

        holder.tvName.setText(category.getName());
        // The name width is reset to wrap content on every bind.
        holder.tvName.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The count shown is the number of products in the category's list.
        holder.tvCount.setText(String.valueOf(category.getProductItemList().size()));

        // A display setting hides the name and count together. Both branches set visibility, so a
        // recycled holder does not keep the previous state.
        if (!ParametersManager.isShowCategoryNameAndCount(holder.itemView.getContext())){
            holder.tvName.setVisibility(View.GONE);
            holder.tvCount.setVisibility(View.GONE);
        } else {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvCount.setVisibility(View.VISIBLE);
        }

        // The description block shows only for a non-empty description and takes the divider color
        // as its background.
        if (category.getDescription() != null && !category.getDescription().isEmpty()) {
            holder.layoutDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setText(category.getDescription());

            holder.layoutDescription.setBackgroundColor(dividerColor);
        } else {
            holder.layoutDescription.setVisibility(View.GONE);
        }
    }

    private void bindConstructorViewHolder(ViewHolderConstructor holder, int i) {
        ConstructorSimple constructor = (ConstructorSimple) items.get(i);

        holder.tvName.setText(constructor.getName());
        // Constructor tiles always show the same fixed prompt under the name.
        holder.tvDescription.setText("Выберите ингредиенты так, как вам хочется");
    }

    private void bindProductButtonViewHolder(ViewHolderConstructor holder, int i) {
        ProductItem productItem = (ProductItem) items.get(i);

        holder.tvName.setText(productItem.getName());

        String buttonTitle = productItem.getButtonTitle();
        // A missing button title blanks the text, so a recycled tile does not keep the previous
        // item's title.
        if (buttonTitle != null) {
            holder.tvDescription.setText(buttonTitle);
        } else {
            holder.tvDescription.setText("");
        }
    }

    private void bindProductViewHolder(final ViewHolderProduct holder, int i) {
        final ProductItem productItem = (ProductItem) items.get(i);

        holder.tvName.setText(productItem.getName());
        // The description is parsed as HTML, so tags in it are rendered as formatting rather than
        // shown as text.
        holder.tvDescription.setText(Html.fromHtml(productItem.getDescription()));

        // The placeholder and error drawables are the same, so a missing or failed image shows the
        // placeholder. On success the listener sets the icon height to its measured width, making
        // the image box square. Returning false in both callbacks lets Glide still put the result
        // into the view itself.
        Glide.with(context)
                .load(productItem.getImgUrl())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((int) holder.itemView.getContext().getResources().getDimension(R.dimen.corner_radius))))
                .placeholder(R.drawable.ic_product_placeholder)
                .error(R.drawable.ic_product_placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.ivIcon.getLayoutParams().height = holder.ivIcon.getMeasuredWidth();
                        return false;
                    }
                })
                .into(holder.ivIcon);

        holder.buyButton.setText(productItem.getPriceDescription());
        holder.tvDiscount.setText(productItem.getDiscountedPriceDescription());
        // The cross is shown only over a discounted product's old price.
        if (productItem.getDiscountedPriceDescription() != null && !productItem.getDiscountedPriceDescription().isEmpty()) {
            holder.viewOldPriceCross.setVisibility(View.VISIBLE);
        } else {
            holder.viewOldPriceCross.setVisibility(View.GONE);
        }

        holder.tvLabel.setText(productItem.getProperty());

        // The label shows on a blurred, rounded box only when the product has property text. The
        // outline uses the box's measured size at the moment it is asked, with a 20 pixel corner
        // radius, and clipping to it rounds the blurred content.
        if (productItem.getProperty() != null && !productItem.getProperty().isEmpty()) {
            holder.layoutBlurLabel.setVisibility(View.VISIBLE);

            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, holder.layoutBlurLabel.getMeasuredWidth(), holder.layoutBlurLabel.getMeasuredHeight(), 20);
                }
            };
            holder.layoutBlurLabel.setOutlineProvider(viewOutlineProvider);
            holder.layoutBlurLabel.setClipToOutline(true);
        } else {
            holder.layoutBlurLabel.setVisibility(View.GONE);
        }

        holder.tvWeight.setText(productItem.getWeight());

        // The weight box follows the same show, hide and rounding rules as the label box, keyed on
        // a non-empty weight.
        if (productItem.getWeight() != null && !productItem.getWeight().isEmpty()) {
            holder.layoutBlurWeight.setVisibility(View.VISIBLE);

            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, holder.layoutBlurWeight.getMeasuredWidth(), holder.layoutBlurWeight.getMeasuredHeight(), 20);
                }
            };
            holder.layoutBlurWeight.setOutlineProvider(viewOutlineProvider);
            holder.layoutBlurWeight.setClipToOutline(true);
        } else {
            holder.layoutBlurWeight.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class ViewHolderProduct extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvName;
        private TextView tvDescription;
        private ImageView ivIcon;
        private BuyButtonOTF buyButton;
        private TextView tvWeight;
        private TextView tvDiscount;
        private View viewOldPriceCross;
        private BlurViewOTF layoutBlurLabel;
        private BlurViewOTF layoutBlurWeight;
        private TextView tvLabel;

        private ViewHolderProduct(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            // The buy button is found under the tvPrice ID; when binding, its text is set to the
            // price description.
            buyButton = itemView.findViewById(R.id.tvPrice);
            tvWeight = itemView.findViewById(R.id.tvWeight);
            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            viewOldPriceCross = itemView.findViewById(R.id.viewOldPriceCross);
            layoutBlurLabel = itemView.findViewById(R.id.layoutBlurLabel);
            layoutBlurWeight = itemView.findViewById(R.id.layoutBlurWeight);
            tvLabel = itemView.findViewById(R.id.tvLabel);

            itemView.setOnClickListener(this);
            // The buy button and the whole card both pass the product at the holder's current
            // position, but to different listener methods.
            buyButton.setOnClickListener(view -> listener.onProductBuyClick((ProductItem) items.get(getAdapterPosition())));

            tvName.setTextColor(backgroundTextColor);
            tvDescription.setTextColor(backgroundSecondaryTextColor);
            tvDiscount.setTextColor(backgroundTextColor);

            // Only the weight blur view is set up here, with the item view and two 20f values; the
            // label blur view gets no setup call in this adapter.
            layoutBlurWeight.setup((ViewGroup) itemView, 20f, 20f);
        }

        @Override
        public void onClick(View view) {
            listener.onProductClick((ProductItem) items.get(getAdapterPosition()));
        }

    }

    private class ViewHolderDivider extends RecyclerView.ViewHolder {
        private ViewHolderDivider(View itemView) {
            super(itemView);

            // Dividers carry no content; the cached divider color is their only styling.
            itemView.setBackgroundColor(dividerColor);
        }
    }

    private class ViewHolderConstructor extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvName;
        private TextView tvDescription;

        private ViewHolderConstructor(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvDescription = itemView.findViewById(R.id.tvDescription);

            LinearLayout linearLayout = itemView.findViewById(R.id.layout);

            itemView.setOnClickListener(this);

            // The tile background is mutated before tinting with the accent color, so the tint
            // stays on this tile's drawable.
            linearLayout.getBackground().mutate().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);

            tvName.setTextColor(accentTextColor);
        }

        @Override
        public void onClick(View view) {
            // One holder serves two item kinds, so the click is routed by the item's runtime
            // class. Constructors send their ID, product items send the product, and any other
            // class does nothing.
            CatalogItem catalogItem = items.get(getAdapterPosition());
            if (catalogItem instanceof ConstructorSimple) {
                listener.onConstructorClick(((ConstructorSimple) catalogItem).getId());
            } else if (catalogItem instanceof ProductItem) {
                listener.onProductClick((ProductItem) catalogItem);
            }
        }

    }

    private class ViewHolderCategory extends RecyclerView.ViewHolder{
        private TextView tvName;
        private TextView tvCount;
        private TextView tvDescription;
        private FrameLayout layoutDescription;

        private ViewHolderCategory(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            layoutDescription = itemView.findViewById(R.id.layoutDescription);

            // Colors are fixed at holder creation from the cached theme values.
            tvName.setTextColor(backgroundTextColor);
            tvCount.setTextColor(backgroundSecondaryTextColor);
            tvDescription.setTextColor(backgroundSecondaryTextColor);
        }

    }

}
