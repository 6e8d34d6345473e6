/*
 * Shows a list of cities as text rows and narrows it with a case-insensitive name search. The full
 * list and the shown list start as the same list. The Filter from getFilter builds a subset of the
 * full list, and publishResults makes that subset the shown list. Binding, item count and clicks
 * all read the shown list, so a click reports the city at its position in the filtered view.
 * updateData replaces both lists at once, which drops any active filter.
 */
package ru.dalnedor.otf.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.City;
import ru.dalnedor.otf.core.settings.ColorManager;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.ViewHolder> implements Filterable {

    /**
     * Full source list that every filter pass searches.
     */
    private List<City> cities;
    /**
     * The list actually displayed; the positions used by binding and clicks index into this list,
     * not into cities.
     */
    private List<City> citiesFiltered;
    private ListClickListener<City> listener;

    public CitiesAdapter(List<City> cities, ListClickListener<City> listener) {
        this.cities = cities;
        this.citiesFiltered = cities;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_menu, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tvName.setText(citiesFiltered.get(i).getName());
    }

    @Override
    public int getItemCount() {
        return citiesFiltered.size();
    }

    /**
     * Both lists point at the new data, so a query typed before this call no longer applies until
     * the filter runs again.
     */
    public void updateData(List<City> cities){
        this.cities = cities;
        this.citiesFiltered = cities;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<City> result;
                // An empty query returns the full list itself rather than a copy, restoring every
                // city.
                if (charString.isEmpty()) {
                    result = cities;
                } else {
                    List<City> filteredList = new ArrayList<>();
                    for (City row : cities) {
                        // Matches anywhere in the name, ignoring case; for example, the query "AZ"
                        // matches "Kazan".
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering runs off the main thread, so the visible list is assigned only
                // here, on the main thread, right before the redraw is requested.
                citiesFiltered = (List<City>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private View viewDivider;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            viewDivider = itemView.findViewById(R.id.viewDivider);

            tvName.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            viewDivider.setBackgroundColor(ColorManager.getDividerColor());
            
            // The listener may be null, and then taps do nothing.
            itemView.setOnClickListener(v -> {
                if (listener != null)
                    listener.onItemClick(citiesFiltered.get(getAdapterPosition()));
            });
        }
    }
}
