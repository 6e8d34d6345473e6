/*
 * Lists CityApp entries either as plain menu rows or as cards; the ItemViewType passed to the
 * constructor chooses one form for the adapter's whole life. It supports filtering by project
 * name. Two lists are kept: cities is the full source and citiesFiltered is what is displayed, and
 * both refer to the same list until a filter runs or updateData resets them. getFilter scans
 * cities off the main thread and publishResults swaps citiesFiltered on it. A tap passes the entry
 * at the holder's current position in citiesFiltered to the listener.
 */
package ru.dalnedor.otf.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.CityApp;
import ru.dalnedor.otf.core.settings.ColorManager;

public class RestaurantsAdapter extends RecyclerView.Adapter<RestaurantsAdapter.ViewHolder> implements Filterable {

    /**
     * Unfiltered source list, and the only list the filter searches.
     */
    private List<CityApp> cities;
    /**
     * Displayed list. Item count, binding and clicks all read from it, so positions refer to the
     * filtered order.
     */
    private List<CityApp> citiesFiltered;
    private ListClickListener<CityApp> listener;

    /**
     * Every item uses the same layout, so onCreateViewHolder ignores its own viewType argument.
     */
    private ItemViewType itemViewType;


    public RestaurantsAdapter(List<CityApp> cities, ListClickListener<CityApp> listener, ItemViewType viewType) {
        this.cities = cities;
        this.citiesFiltered = cities;
        this.listener = listener;
        itemViewType = viewType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(itemViewType == ItemViewType.SIMPLE) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_menu, viewGroup, false));
        } else {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_restaurant_card, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        CityApp city = citiesFiltered.get(position);
        viewHolder.tvName.setText(city.getProjectName());
        // Each optional card field is shown only when it is non-null and non-empty, and set to
        // GONE otherwise. This also clears whatever a recycled view showed before.
        if(itemViewType == ItemViewType.CARD) {
            viewHolder.tvName.setText(city.getProjectName());
            if(city.getModeOfOperation() != null && !city.getModeOfOperation().isEmpty()) {
                viewHolder.tvWorkMode.setVisibility(View.VISIBLE);
                viewHolder.tvWorkMode.setText(city.getModeOfOperation());
            } else {
                viewHolder.tvWorkMode.setVisibility(View.GONE);
            }
            if(city.getDescription() != null && !city.getDescription().isEmpty()) {
                viewHolder.tvDescription.setVisibility(View.VISIBLE);
                viewHolder.tvDescription.setText(city.getDescription());
            } else {
                viewHolder.tvDescription.setVisibility(View.GONE);
            }
            if(city.getImage() != null && !city.getImage().isEmpty()) {
                viewHolder.ivPhoto.setVisibility(View.VISIBLE);
                // Glide loads the image asynchronously and binds the request to this item view.
                Glide.with(viewHolder.itemView).load(city.getImage()).into(viewHolder.ivPhoto);
            } else {
                viewHolder.ivPhoto.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return citiesFiltered.size();
    }

    /**
     * Both lists are set to the same reference, which drops any active filter; the old query is
     * not reapplied.
     */
    public void updateData(List<CityApp> cities) {
        this.cities = cities;
        this.citiesFiltered = cities;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvDescription;
        private TextView tvWorkMode;
        private ImageView ivPhoto;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvWorkMode = itemView.findViewById(R.id.tvWorkMode);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);

            // Looked up for both layouts but colored only in CARD mode.
            LinearLayout layoutItem = itemView.findViewById(R.id.cardBackground);

            tvName.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            // The child views that get colored depend on the layout: the divider and icon are
            // touched only for SIMPLE, and the work-mode text, description and card only for CARD.
            if(itemViewType == ItemViewType.SIMPLE) {
                itemView.findViewById(R.id.viewDivider).setBackgroundColor(ColorManager.getDividerColor());
                ImageView imageView = itemView.findViewById(R.id.imageView);
                imageView.setColorFilter(ColorManager.getDividerColor());
            } else if(itemViewType == ItemViewType.CARD) {
                tvWorkMode.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
                tvDescription.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));

                MaterialCardView cardView = itemView.findViewById(R.id.layoutCard);
                cardView.setCardBackgroundColor(ColorManager.getBackgroundColor(itemView.getContext()));
                layoutItem.setBackgroundColor(ColorManager.getAccentColor(itemView.getContext()));
            }


            // The position is read when the click happens, so the entry matches the current
            // filtered list even after the data has changed.
            itemView.setOnClickListener(v -> {
                if(listener != null)
                    listener.onItemClick(citiesFiltered.get(getAdapterPosition()));
            });
        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                List<CityApp> result;

                if (charString.isEmpty()) {
                    // performFiltering runs off the main thread, so it leaves citiesFiltered to
                    // publishResults.
                    result = cities;
                } else {
                    // A new list is built, so filtering never modifies the source list.
                    List<CityApp> filteredlist = new ArrayList<>();
                    for (CityApp city : cities) {
                        // Case-insensitive substring match on the project name; for example, the
                        // query "cafe" matches "Big Cafe".
                        if (city.getProjectName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredlist.add(city);
                        }
                    }
                    result = filteredlist;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, so swapping the reference and redrawing everything here
                // keeps the displayed list in step with the adapter.
                citiesFiltered = (List<CityApp>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * SIMPLE inflates item_menu rows and CARD inflates item_restaurant_card, each with its own
     * coloring.
     */
    public enum ItemViewType {
        SIMPLE,
        CARD
    }
}
