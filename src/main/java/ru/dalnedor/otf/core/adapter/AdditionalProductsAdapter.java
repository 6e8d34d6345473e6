/*
 * Shows add-on products as fixed-width cards, each with a name, a price on a buy button and an
 * optional photo loaded through Glide. The holder is an inner class, so its click handlers read
 * the adapter's current list and listener. A tap on the card or on the buy button wraps the
 * product in a ProductItem marked ADDITIONAL_PRODUCT and passes it to that one listener. Card
 * colors come from ColorManager once, when each holder is created, not on every bind.
 */
package ru.dalnedor.otf.core.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.component.BuyButtonOTF;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.AdditionalProduct;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.model.ProductType;
import ru.dalnedor.otf.core.settings.ColorManager;

public class AdditionalProductsAdapter extends RecyclerView.Adapter<AdditionalProductsAdapter.ViewHolder> {

    /** Список */
    private List<AdditionalProduct> additionalProducts;
    /** Коллбэк на нажатие */
    private ListClickListener<ProductItem> listener;
    /** Ширина карточки */
    private int itemWidth;

    /**
     * The list reference is stored as given. itemWidth is applied in pixels to each new holder's
     * layout, and the listener must be non-null because clicks call it without a check.
     */
    public AdditionalProductsAdapter(List<AdditionalProduct> additionalProductList, int itemWidth, ListClickListener<ProductItem> listener) {
        this.additionalProducts = additionalProductList;
        this.itemWidth = itemWidth;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_additional_product, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name, price and image change per bind; colors, width and click handlers are
        // fixed in the holder constructor.
        AdditionalProduct additionalProduct = additionalProducts.get(position);

        holder.tvName.setText(additionalProduct.getName());
        holder.buyButton.setText(additionalProduct.getOriginalPrice());

        // Cancelling a pending load and clearing the image when there is no URL stops a recycled
        // holder from showing the previous product's photo.
        if (additionalProduct.getImgUrl() != null && !additionalProduct.getImgUrl().isEmpty()) {
            // Rounded corners use the preview_corner_radius dimension converted to pixels, applied
            // after the center crop.
            Glide.with(holder.itemView).load(additionalProduct.getImgUrl())
                    .apply(
                            new RequestOptions().transform(new CenterCrop(), new RoundedCorners((int) holder.itemView.getContext().getResources().getDimension(R.dimen.preview_corner_radius)))
                    ).into(holder.ivPhoto);
        } else {
            Glide.with(holder.itemView).clear(holder.ivPhoto);
            holder.ivPhoto.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return additionalProducts.size();
    }

    /**
     * Non-static so the click handlers can reach additionalProducts and listener on the enclosing
     * adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /** Выбранная позиция */
        private ProductItem productItem;
        /** Название */
        private TextView tvName;
        private CardView cardView;
        /** Картинка */
        private ImageView ivPhoto;
        private FrameLayout layout;
        private BuyButtonOTF buyButton;

        private ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            cardView = itemView.findViewById(R.id.cardView);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            layout = itemView.findViewById(R.id.layout);
            buyButton = itemView.findViewById(R.id.tvPrice);

            /** Выставляет ширину карточки */
            layout.getLayoutParams().width = itemWidth;

            // The name is white on a dark divider-colored card and black on a light one, as
            // decided by Utils.isColorDark.
            cardView.setCardBackgroundColor(ColorManager.getDividerColor());
            if (Utils.isColorDark(ColorManager.getDividerColor())) {
                tvName.setTextColor(Color.WHITE);
            } else {
                tvName.setTextColor(Color.BLACK);
            }

            // getAdapterPosition is read at tap time, so the product matches the row's current
            // position rather than the one the holder was created for. The built item is kept in
            // productItem, replaced on each click.
            cardView.setOnClickListener(view -> {
                productItem = new ProductItem(additionalProducts.get(getAdapterPosition()));
                productItem.setProductType(ProductType.ADDITIONAL_PRODUCT);
                listener.onItemClick(productItem);
            });

            // The buy button sends the same kind of ProductItem as the card, so the listener
            // cannot tell which of the two was tapped.
            buyButton.setOnClickListener(view -> {
                productItem = new ProductItem(additionalProducts.get(getAdapterPosition()));
                productItem.setProductType(ProductType.ADDITIONAL_PRODUCT);
                listener.onItemClick(productItem);
            });
        }
    }
}
