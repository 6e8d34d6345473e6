/*
 * Shows a plain list of addresses by full name and reports a tapped address to a listener. Item
 * ids come from each address's own id, with stable ids on. removeItem deletes from the same list
 * object given to the constructor and then animates the removal.
 */
package ru.dalnedor.otf.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.settings.ColorManager;

public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.ViewHolder> {

    /** Список адресов */
    private List<Address> addresses;
    /** Коллбэк при выборе из списка */
    private ListClickListener<Address> listener;

    public AddressesAdapter(List<Address> addresses, ListClickListener<Address> listener) {
        this.addresses = addresses;
        this.listener = listener;

        // Stable ids let RecyclerView keep views tied to addresses across changes; getItemId must
        // then return a distinct id for each address.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Address address = addresses.get(position);

        holder.tvAddress.setText(address.getFullName());
    }

    /**
     * Удаление элемента
     * @param position позиция удаляемого элемента
     */
    public void removeItem(int position) {
        // Removes from the caller's list itself; position must be a valid index, or remove throws
        // IndexOutOfBoundsException.
        addresses.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public long getItemId(int position) {
        return addresses.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /** Холдер для разделителя */
        private View viewDivider;
        /** Название адреса */
        private TextView tvAddress;

        private ViewHolder(View itemView) {
            super(itemView);

            tvAddress = itemView.findViewById(R.id.tvAddress);
            viewDivider = itemView.findViewById(R.id.viewDivider);

            /** Цвета */
            tvAddress.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            viewDivider.setBackgroundColor(ColorManager.getDividerColor());

            /** Обработчик нажатия */
            itemView.setOnClickListener(view -> {
                // The position is read at tap time, so after removeItem a tap still resolves to
                // the address now shown in that row.
                listener.onItemClick(addresses.get(getAdapterPosition()));
            });
        }
    }
}
