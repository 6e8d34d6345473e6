/*
 * Shows notification previews with an optional image, a title, a message and a day-and-month date,
 * and reports a tapped notification to the listener. The list passed in is kept by reference, so
 * removePush deletes from the caller's list too and then animates that row away.
 */
package ru.dalnedor.otf.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.data.model.PreviewNotify;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {

    private final List<PreviewNotify> notifications;
    private final ListClickListener<PreviewNotify> listener;

    public NoticeAdapter(List<PreviewNotify> notifications, ListClickListener<PreviewNotify> listener) {
        this.notifications = notifications;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_preview_notice, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        PreviewNotify notify = notifications.get(position);

        // The image is loaded with Glide only for a non-empty URL; otherwise the view is
        // collapsed, so the row takes no space for it.
        if (!notify.getImageUrl().isEmpty()) {
            holder.pushImage.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView).load(notify.getImageUrl()).into(holder.pushImage);
        }
        else holder.pushImage.setVisibility(View.GONE);
        holder.pushTitle.setText(notify.getTitle());
        holder.pushContent.setText(notify.getMessage());
        // The raw date string is reformatted on every bind; getDateText defines the accepted form.
        holder.pushDate.setText(getDateText(notify.getDate()));

        // Colors are applied again on every bind, in addition to those set in the holder's
        // constructor.
        holder.pushTitle.setTextColor(ColorManager.getBackgroundTextColor(holder.itemView.getContext()));
        holder.pushContent.setTextColor(ColorManager.getBackgroundSecondaryTextColor(holder.itemView.getContext()));
        holder.pushDate.setTextColor(ColorManager.getBackgroundSecondaryTextColor(holder.itemView.getContext()));

    }

    /**
     * The item is removed from the list before notifying, so the item count already matches when
     * the removal animates. The position must be in range, or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void removePush(int position) {
        notifications.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Parses a year, month and day joined by hyphens, with the month and day in one or two digits.
     * It returns the day followed by the full month name in the device locale, without the year.
     * Text that does not match the pattern makes LocalDate.parse throw DateTimeParseException.
     */
    private String getDateText(String dateFromApi) {
        //dateFromApi = yyyy-M-d
        LocalDate localDate = LocalDate.parse(dateFromApi,
                DateTimeFormatter.ofPattern("yyyy-M-d"));

        return localDate.format(DateTimeFormatter.ofPattern("d MMMM", Locale.getDefault()));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Looks up the row's views once. The click listener is attached here rather than on bind, so
     * each holder keeps a single listener for its whole lifetime.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView pushImage;
        private TextView pushTitle, pushContent, pushDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            pushImage = itemView.findViewById(R.id.ivPushImage);
            pushTitle = itemView.findViewById(R.id.tvPushTitle);
            pushContent = itemView.findViewById(R.id.tvPushMessage);
            pushDate = itemView.findViewById(R.id.tvPushDate);

            pushContent.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
            pushTitle.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            pushDate.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));

            // Resolves the clicked item when the click happens, so after removals it reads the
            // holder's current position rather than the bind-time one; a row being removed has
            // none, and its tap is ignored.
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                listener.onItemClick(notifications.get(position));
            });

        }
    }
}
