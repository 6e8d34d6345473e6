/*
 * Shows menu entries as large text rows; each entry pairs an id with a title, and tapping a row
 * passes that id to the listener. The entry whose title equals the fixed literal checked in
 * onBindViewHolder gets a small badge image when the adapter was created with isShowNotifyBadge
 * set to true. Text and divider colors come from ColorManager.
 */
package ru.dalnedor.otf.core.adapter;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.settings.ColorManager;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Each Pair holds the id reported on click (first) and the title that is shown (second).
     */
    private List<Pair<Integer, String>> items;
    private ListClickListener<Integer> listener;
    private boolean isShowNotifyBadge;

    public MenuAdapter(List<Pair<Integer, String>> items, ListClickListener<Integer> listener, boolean isShowNotifyBadge) {
        this.items = items;
        this.listener = listener;
        this.isShowNotifyBadge = isShowNotifyBadge;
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
        // Text size is forced to 22sp here, overriding the item layout.
        viewHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        viewHolder.tvName.setText(items.get(i).second);
        // equals is called on the title, so a null title would throw here.
        if(items.get(i).second.equals("Уведомления") && isShowNotifyBadge) {
            viewHolder.imageView.setImageResource(R.drawable.bg_badge);
            // LayoutParams sizes are in pixels, so the badge is 22 px square at any screen
            // density.
            viewHolder.imageView.getLayoutParams().height = 22;
            viewHolder.imageView.getLayoutParams().width = 22;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private View viewDivider;
        private ImageView imageView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            viewDivider = itemView.findViewById(R.id.viewDivider);
            imageView = itemView.findViewById(R.id.imageView);

            setDrawableBackgroundColor();
            
            // Reports the clicked entry's id, not its position or title. The listener is called
            // without a null check.
            itemView.setOnClickListener(v -> listener.onItemClick(items.get(getAdapterPosition()).first));

            tvName.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            viewDivider.setBackgroundColor(ColorManager.getDividerColor());
        }

        /**
         * Loads the badge drawable, wraps it for tint support and tints it with the accent color.
         * requireNonNull throws if the resource cannot be loaded.
         */
        private void setDrawableBackgroundColor() {
            Drawable wrapDrawable = DrawableCompat.wrap(Objects.requireNonNull(AppCompatResources.getDrawable( itemView.getContext(), R.drawable.bg_badge)));
            DrawableCompat.setTint(wrapDrawable, ColorManager.getAccentColor(itemView.getContext()));
        }
    }
}
