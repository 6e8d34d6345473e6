/*
 * Shows promo images in a carousel that scrolls itself. With two or more promos it reports
 * Integer.MAX_VALUE items and maps each position back onto the promo list, so scrolling forward
 * loops through them. A Handler posts a self-repeating step every 2.5 seconds that scrolls toward
 * the position two after the first visible one. A touch pauses it and releasing restarts it.
 * Attaching to or leaving the window or the RecyclerView starts or stops it. Taps on an image go
 * to the listener given to setListener.
 */
package ru.dalnedor.otf.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;
import java.util.Objects;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.StockItem;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.ViewHolder> {

    private static final int MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Milliseconds between automatic scroll steps.
     */
    private static final int AUTO_SCROLL_DELAY = 2500;

    private final Context context;

    private final List<StockItem> promos;

    /**
     * Three quarters of the screen width, computed once; the constructor casts the context to
     * Activity to get it. For example, 1080 px gives 1080 / 4 * 3 = 810, and because integer
     * division comes first, 1082 also gives 810.
     */
    private final int imageWidth;

    /**
     * Created when the adapter is attached to a RecyclerView; starting and stopping the scroll use
     * it.
     */
    private Handler handler;

    private Runnable autoScrollRunnable;

    /**
     * Once set false for a one-promo list, it stays false for the life of this adapter.
     */
    private boolean isAutoScrollEnabled = true;

    private boolean isUserInteracting = false;

    private ListClickListener<StockItem> promoListener;

    /**
     * Stops the self-posting scroll when the list leaves its window, as its screen closes, and
     * starts it again when the list comes back.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(@NonNull View view) {
            stopAutoScroll();
            startAutoScroll((RecyclerView) view);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull View view) {
            stopAutoScroll();
        }
    };

    public PromoAdapter(Context context, List<StockItem> promos) {
        this.context = context;
        this.promos = promos;

        imageWidth = Utils.getScreenWidth((Activity) context) / 4 * 3;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Handler() with no looper binds to the calling thread's looper, here the thread that
        // attaches the adapter.
        handler = new Handler();
        startAutoScroll(recyclerView);
        setupRecyclerViewTouchListener(recyclerView);
        recyclerView.addOnAttachStateChangeListener(windowListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        stopAutoScroll();
    }

    private void setupRecyclerViewTouchListener(RecyclerView recyclerView) {
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returns false so touches still reach the RecyclerView for normal scrolling; this
                // listener only watches them. On a press, the flag is set after stopAutoScroll
                // because that call resets it. On lift or cancel, the timer restarts, so the next
                // step comes a full delay after release.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // pause
                        stopAutoScroll();
                        isUserInteracting = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Запустить автопрокрутку после взаимодействия
                        isUserInteracting = false;
                        startAutoScroll(recyclerView);
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Only a one-promo list turns scrolling off here. Each call replaces autoScrollRunnable, and
     * stopAutoScroll removes only the runnable stored last, which is why the window listener stops
     * before it starts.
     */
    private void startAutoScroll(@NonNull RecyclerView recyclerView) {
        if (promos.size() == 1) {
            isAutoScrollEnabled = false;
        }

        if (!isAutoScrollEnabled) return;

        // The runnable posts itself again after each step, so scrolling continues until its
        // callbacks are removed: on a touch, when the list leaves its window or the adapter.
        autoScrollRunnable = () -> {
            if (!isUserInteracting) {
                int currentPosition = getCurrentPosition(recyclerView);
                // For example, if the first visible position is 10, the list scrolls toward
                // position 12.
                recyclerView.smoothScrollToPosition(currentPosition + 2);
                startAutoScroll(recyclerView);
            }
        };

        handler.postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
        isUserInteracting = false;
    }

    /**
     * The layout manager must be a LinearLayoutManager, or the cast fails.
     * findFirstVisibleItemPosition returns -1 when no item is visible.
     */
    private int getCurrentPosition(@NonNull RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager());
        return layoutManager.findFirstVisibleItemPosition();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        var view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_item_promo, parent, false);

        Log.d("otf", "begin onCreateViewHolder");

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The position modulo the list size picks the promo; with 3 promos, position 7 shows promo
        // 1.
        var item = promos.get(position % promos.size());

        // An empty URL skips loading and clears the view, so a recycled view does not show the
        // previous image.
        if (!item.getImgUrl().isEmpty()) {
            Glide
                    .with(context)
                    .load(item.getImgUrl())
                    .transform(
                            new RoundedCorners((int) holder.itemView.getContext().getResources().getDimension(R.dimen.corner_radius))
                    )
                    .override(imageWidth, 10)
                    .into(holder.ivImage);
        } else {
            Glide.with(context).clear(holder.ivImage);
        }

        // The listener captures the promo bound here and reads promoListener at click time, so a
        // listener set after binding still receives taps.
        holder.itemView.setOnClickListener(view -> {
            if (promoListener != null) {
                promoListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero or one promo is reported as it is, with no looping.
        if (promos.size() < 2) {
            return promos.size();
        }

        // Practically endless list so the promos repeat in a loop
        return MAX_VALUE;
    }

    public void setListener(ListClickListener<StockItem> listener) {
        this.promoListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivImage;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
        }
    }
}
