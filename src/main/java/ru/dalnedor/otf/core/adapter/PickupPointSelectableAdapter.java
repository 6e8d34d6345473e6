/*
 * Shows pickup points as a single-choice list that stores the choice as a point ID rather than a
 * position. Tapping a row or its radio button stores that point's ID, rebinds all rows so only the
 * matching one is checked, and tells the listener if one is set. getSelectedPoint maps the stored
 * ID back to a point, and the stable item IDs are the point IDs.
 */
package ru.dalnedor.otf.core.adapter;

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
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.data.model.PickupPoint;

public class PickupPointSelectableAdapter extends RecyclerView.Adapter<PickupPointSelectableAdapter.ViewHolder> {

    private List<PickupPoint> points;

    /**
     * May name a point that is not in the list; then no row is checked and getSelectedPoint
     * returns null.
     */
    private int selectedPointID;

    private ListClickListener<PickupPoint> listener;

    public PickupPointSelectableAdapter(List<PickupPoint> points, int pointID, ListClickListener<PickupPoint> listener) {
        this.points = points;
        this.selectedPointID = pointID;
        this.listener = listener;
        // With stable IDs, RecyclerView matches rows to points by the ID that getItemId returns.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        var view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_pickup_point_selectable, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        var point = points.get(position);

        holder.tvName.setText(point.getName());
        holder.radioButton.setChecked(point.getId() == selectedPointID);

        // The row and the radio button run the same steps, so a tap on either selects the point.
        // Rebinding the whole range clears the check on the previously selected row.
        holder.itemView.setOnClickListener(view -> {
            selectedPointID = point.getId();
            notifyItemRangeChanged(0, points.size());

            if(listener != null) {
                listener.onItemClick(point);
            }
        });

        holder.radioButton.setOnClickListener(view -> {
            selectedPointID = point.getId();
            notifyItemRangeChanged(0, points.size());

            if(listener != null) {
                listener.onItemClick(point);
            }
        });

        // Only the last row hides its divider.
        if (position < points.size() - 1) {
            holder.viewDivider.setVisibility(View.VISIBLE);
        } else {
            holder.viewDivider.setVisibility(View.GONE);
        }
    }

    /**
     * A linear search by ID in which the first match wins; null means no point has the stored ID.
     */
    public PickupPoint getSelectedPoint() {
        for(PickupPoint point : points) {
            if (point.getId() == selectedPointID) {
                return point;
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return points.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        private View viewDivider;

        private AppCompatRadioButton radioButton;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            viewDivider = itemView.findViewById(R.id.viewDivider);
            radioButton = itemView.findViewById(R.id.radioButton);

            tvName.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            viewDivider.setBackgroundColor(ColorManager.getDividerColor());
        }
    }
}
