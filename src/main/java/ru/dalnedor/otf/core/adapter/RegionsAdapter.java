/*
 * Shows regions as single-choice rows, each with a name, a description, a radio button and a
 * divider. The adapter keeps the selected id itself. Tapping a row or its radio button stores that
 * region's id, rebinds every row so that only the matching radio stays checked, and then passes
 * the region to the listener. getSelectedRegion looks the stored id up in the list again. Stable
 * item ids come from each region's id.
 */
package ru.dalnedor.otf.core.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.Region;
import ru.dalnedor.otf.core.settings.ColorManager;

public class RegionsAdapter extends RecyclerView.Adapter<RegionsAdapter.ViewHolder> {

    private ListClickListener<Region> listener;
    /**
     * Id of the checked region. It may match no region, in which case no radio is checked and
     * getSelectedRegion returns null.
     */
    private int selectedRegionID;
    private List<Region> regions;

    public RegionsAdapter(List<Region> regions, int selectedRegionID, ListClickListener<Region> listener) {
        this.regions = regions;
        this.listener = listener;
        this.selectedRegionID = selectedRegionID;

        // Set in the constructor, before any observer is registered. Item ids then come from
        // getItemId, so rows are tracked by region id rather than by position.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_region, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final Region region = regions.get(position);
        // The typeface style is reset on every bind, so a reused view always shows the name in
        // normal weight.
        viewHolder.tvName.setTypeface(null, Typeface.NORMAL);
        viewHolder.tvName.setText(region.getName());
        viewHolder.tvDescription.setText(region.getDescription());
        // Only rows whose id equals selectedRegionID are checked. If two regions share an id, both
        // are checked.
        viewHolder.radioButton.setChecked(region.getId() == selectedRegionID);
        viewHolder.itemView.setOnClickListener(v -> {
            selectedRegionID = region.getId();
            // The new id is stored before the rebind so every row sees it. Rebinding the full
            // range also unchecks the previously selected row.
            notifyItemRangeChanged(0, regions.size());
            if(listener != null)
                listener.onItemClick(region);
        });
        viewHolder.radioButton.setOnClickListener(v -> {
            selectedRegionID = region.getId();
            notifyItemRangeChanged(0, regions.size());
            if(listener != null)
                listener.onItemClick(region);
        });
        // Only the last row hides its divider: with 3 regions, positions 0 and 1 show it and
        // position 2 does not.
        if(position < regions.size() - 1)
            viewHolder.viewDivider.setVisibility(View.VISIBLE);
        else
            viewHolder.viewDivider.setVisibility(View.GONE);
    }

    /**
     * Linear scan that returns the first region with the stored id, or null when the list is empty
     * or nothing matches.
     */
    public Region getSelectedRegion() {
        for(Region region : regions)
            if(region.getId()== selectedRegionID)
                return region;
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The region id is the stable id. A position equal to the list size gives -1 instead of
        // indexing past the end.
        return position == regions.size() ? -1 : regions.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvDescription;
        private View viewDivider;
        private AppCompatRadioButton radioButton;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            viewDivider = itemView.findViewById(R.id.viewDivider);
            radioButton = itemView.findViewById(R.id.radioButton);
            // Colors are set once per holder rather than per bind, because they depend only on the
            // context.
            tvName.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvDescription.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
            viewDivider.setBackgroundColor(ColorManager.getDividerColor());
        }
    }
}
