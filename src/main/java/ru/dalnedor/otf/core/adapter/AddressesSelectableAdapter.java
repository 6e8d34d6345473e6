/*
 * Shows addresses with a radio button each and keeps a single selection in the Address objects'
 * own selected flag. A tap on the row or its radio button marks that address selected, clears the
 * rest, reports it to the selection listener and redraws the whole list. getSelectedAddress reads
 * the first flagged address back. A pencil icon reports its address to an optional edit listener
 * and can be hidden through the four-argument constructor.
 */
package ru.dalnedor.otf.core.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.settings.ColorManager;

@SuppressWarnings("all")
public class AddressesSelectableAdapter extends RecyclerView.Adapter<AddressesSelectableAdapter.ViewHolder> {

    /** Список адресов */
    private List<Address> addresses;
    /** Коллбэк при выборе из списка */
    private ListClickListener<Address> selectionListener;
    /** Коллбэк при нажатии на редактирование адреса */
    private ListClickListener<Address> editClickListener;
    /** Скрыть кнопку редактирования */
    private boolean hideEdit;

    /**
     * Leaves hideEdit false, so the edit icon is shown.
     */
    public AddressesSelectableAdapter(List<Address> addresses, ListClickListener<Address> selectionListener, ListClickListener<Address> editClickListener) {
        this.addresses = addresses;
        this.selectionListener = selectionListener;
        this.editClickListener = editClickListener;

        setHasStableIds(true);
    }

    public AddressesSelectableAdapter(List<Address> addresses, ListClickListener<Address> selectionListener, ListClickListener<Address> editClickListener, boolean hideEdit) {
        this.addresses = addresses;
        this.selectionListener = selectionListener;
        this.editClickListener = editClickListener;
        this.hideEdit = hideEdit;

        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_selectable, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Address address = addresses.get(position);

        // Visibility is set both ways on every bind because a recycled holder keeps whatever state
        // it had last.
        if (hideEdit) {
            holder.ivEdit.setVisibility(View.GONE);
        } else {
            holder.ivEdit.setVisibility(View.VISIBLE);
        }

        holder.tvAddress.setText(address.getFullName());

        /** Выбор адреса */
        holder.radioButton.setChecked(address.isSelected());

        // Handlers are set on each bind and capture that bind's position; notifyDataSetChanged
        // after every tap rebinds all rows, keeping the captured positions current. The selection
        // listener fires inside the loop, while entries after the tapped one still carry their old
        // flag. A null listener just skips the report.
        holder.itemView.setOnClickListener(view -> {
            /** Перебираем список */
            for (int i = 0; i < addresses.size(); i++) {
                if (i == position) {
                    addresses.get(i).setSelected(true);

                    if (selectionListener != null) {
                        selectionListener.onItemClick(addresses.get(position));
                    }
                } else {
                    addresses.get(i).setSelected(false);
                }
            }

            notifyDataSetChanged();
        });

        // Repeats the row's selection logic so that tapping the radio button selects exactly as
        // tapping the row does.
        holder.radioButton.setOnClickListener(view -> {
            /** Перебираем список */
            for (int i = 0; i < addresses.size(); i++) {
                if (i == position) {
                    addresses.get(i).setSelected(true);

                    if (selectionListener != null) {
                        selectionListener.onItemClick(addresses.get(position));
                    }
                } else {
                    addresses.get(i).setSelected(false);
                }
            }

            notifyDataSetChanged();
        });
    }

    /**
     * Получить адрес
     */
    public Address getSelectedAddress() {
        // Returns the first address whose flag is set, or null when none is selected or the list
        // is empty.
        Address selectedAddress = null;

        for (Address address: addresses) {
            if (address.isSelected()) {
                selectedAddress = address;
                break;
            }
        }

        return selectedAddress;
    }

    @Override
    public long getItemId(int position) {
        // With stable ids, each address's id must be distinct within the list.
        return addresses.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /** Холдер для разделителя */
        private View viewDivider;

        /** Радиокнопка выбора адреса */
        private AppCompatRadioButton radioButton;
        /** Название адреса */
        private TextView tvAddress;
        /** Карандаш для изменения */
        private ImageView ivEdit;

        private ViewHolder(View itemView) {
            super(itemView);

            tvAddress = itemView.findViewById(R.id.tvAddress);
            viewDivider = itemView.findViewById(R.id.viewDivider);
            radioButton = itemView.findViewById(R.id.radioButton);
            ivEdit = itemView.findViewById(R.id.ivEdit);

            /** Цвета */
            radioButton.setSupportButtonTintList(ColorStateList.valueOf(ColorManager.getAccentColor(itemView.getContext())));
            // The accent color tints the radio button and its highlight; the divider, text and
            // pencil take their theme colors from ColorManager.
            radioButton.setHighlightColor(ColorManager.getAccentColor(itemView.getContext()));
            viewDivider.setBackgroundColor(ColorManager.getDividerColor());
            tvAddress.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            ivEdit.setColorFilter(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));

            /** Обработчик нажатия */
            ivEdit.setOnClickListener(view -> {
                // The edit callback is optional, and without it the pencil does nothing; the
                // position is read at tap time.
                if (editClickListener != null) {
                    editClickListener.onItemClick(addresses.get(getAdapterPosition()));
                }
            });
        }
    }
}
