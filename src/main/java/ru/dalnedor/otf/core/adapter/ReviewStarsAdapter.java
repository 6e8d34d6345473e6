/*
 * Draws a fixed row of five star icons for choosing a rating from 0 to 5. Tapping a star sets the
 * rating to that star's position plus one. That redraws every star and reports the new value to
 * the listener.
 */
package ru.dalnedor.otf.core.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.settings.ColorManager;

public class ReviewStarsAdapter extends RecyclerView.Adapter<ReviewStarsAdapter.ViewHolder> {

    private ListClickListener<Integer> listener;
    /**
     * Number of highlighted stars; 0 highlights none.
     */
    private int rating = 0;

    public ReviewStarsAdapter(ListClickListener<Integer> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rating_star, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stars below the rating are highlighted. With rating 3, positions 0 to 2 get the fixed
        // color and positions 3 and 4 get the divider color.
        if (position >= rating)
            holder.ivStar.setColorFilter(ColorManager.getDividerColor());
        else
            holder.ivStar.setColorFilter(Color.parseColor("#feba00"));
    }

    /**
     * The listener is called on every set, including calls from outside the adapter, and it is not
     * checked for null.
     */
    public void setRating(int rating) {
        this.rating = rating;
        this.notifyDataSetChanged();
        listener.onItemClick(rating);
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    public int getRating() {
        return rating;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivStar;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.ivStar = itemView.findViewById(R.id.ivStar);

            itemView.setOnClickListener(v -> setRating(getAdapterPosition() + 1));
        }

    }
}
