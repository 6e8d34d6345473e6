/*
 * Feeds an autocomplete field from a street list that only the filter replaces. performFiltering
 * runs on the filter's worker thread and sends the typed text to the API's street search.
 * publishResults then swaps the list on the UI thread and notifies the field. getCount, getItem
 * and getView all read the streets field, and rows are one-line dropdown items that show the
 * street name.
 */
package ru.dalnedor.otf.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import ru.dalnedor.otf.App;
import ru.dalnedor.otf.core.model.Street;
import ru.dalnedor.otf.core.model.request.SearchStreetRequest;
import ru.dalnedor.otf.core.model.response.SearchStreetResponse;

/**
 * Street suggestions for an autocomplete field, asked from the server's street search for the
 * typed text.
 */
public class StreetAutoCompleteAdapter extends BaseAdapter implements Filterable {

    /**
     * Starts empty, so the field has no rows before the first search. After that it is only
     * swapped whole in publishResults and never edited in place.
     */
    private List<Street> streets = new ArrayList<>();

    @Override
    public int getCount() {
        return streets.size();
    }

    @Override
    public Street getItem(int position) {
        return streets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id because a street's own id is a String.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform one-line dropdown layout's root is a TextView, which the cast below
            // relies on. Reused views skip inflation.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            /**
             * Runs on the filter's worker thread, so the request is made synchronously. A failed
             * request gives no suggestions.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint returns results with count 0 and null values, and
                // publishResults turns that into an empty list.
                if (constraint == null) {
                    return filterResults;
                }
                List<Street> found = new ArrayList<>();
                try {
                    Response<SearchStreetResponse> response = App.Companion.getApi()
                            .searchStreet(new SearchStreetRequest(constraint.toString())).execute();
                    // If the body is missing, success is false or the street list is null, the
                    // empty list made above is kept.
                    if (response.body() != null && response.body().isSuccess() && response.body().getStreets() != null) {
                        found = response.body().getStreets();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null results or values become a fresh empty list, so getCount and getItem never
                // see null.
                streets = results != null && results.values != null ? (List<Street>) results.values : new ArrayList<>();
                // An empty result invalidates the data set. A non-empty one reports a change so
                // the dropdown redraws its rows.
                if (getCount() > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
