/*
 * Renders the mods of one group as rows whose kind follows the group's selection type: a number
 * picker for the two counter types, a radio button, or a checkbox. Every position shares one view
 * type, because getItemViewType returns the group's type. Each tap writes count and selected
 * straight into the shared ModItem, then calls notifyGroup on the parent adapter, which rebinds
 * the group row and so replaces this adapter, and reports the mod to the click listener. The
 * parent reads the same ModItem objects for its totals, so they change as soon as a handler runs.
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
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.component.CheckBoxOTF;
import ru.dalnedor.otf.core.component.number_picker.NumberPicker;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.listener.ModGroupNotifyListener;
import ru.dalnedor.otf.core.model.ModGroupItem;
import ru.dalnedor.otf.core.model.ModItem;
import ru.dalnedor.otf.core.settings.ColorManager;

public class ModsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the selection type, the group limit, the price display flag and the id passed back
     * in notifyGroup.
     */
    private ModGroupItem group;
    /**
     * This is the parent adapter's own list for this group, not a copy, so changes made here show
     * up in its totals.
     */
    private List<ModItem> modItems;
    private ListClickListener<ModItem> listener;

    /**
     * The parent adapter; notifyGroup makes it rebind the group row after any change.
     */
    private ModGroupNotifyListener modGroupNotifyListener;

    /**
     * ModGroupsAdapter builds one of these on every group bind and passes itself as the notify
     * listener.
     */
    ModsAdapter(ModGroupItem group, List<ModItem> modItems, ListClickListener<ModItem> listener, ModGroupNotifyListener modGroupNotifyListener) {
        this.modItems = modItems;
        this.group = group;
        this.listener = listener;
        this.modGroupNotifyListener = modGroupNotifyListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // COUNTER_ONE_INGREDIENT shares the counter layout; CHECKBOX_2, CHECKBOX and any other
        // code get the checkbox layout.
        switch (viewType) {
            case ModGroupsAdapter.COUNTER:
            case ModGroupsAdapter.COUNTER_ONE_INGREDIENT: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mod_count, parent, false);
                holder = new ViewHolderCount(v);
            }; break;
            case ModGroupsAdapter.RADIOBUTTON: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mod_rb, parent, false);
                holder = new ViewHolderRB(v);
            }; break;
            case ModGroupsAdapter.CHECKBOX_2: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mod_cb, parent, false);
                holder = new ViewHolderCB(v);
            }; break;
            case ModGroupsAdapter.CHECKBOX:
            default: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mod_cb, parent, false);
                holder = new ViewHolderCB(v);
            }
        }

        return holder;
    }

    /**
     * Sums counts only and ignores the selected flag, so counts 2, 0 and 1 give 3. For its label
     * the parent also adds 1 for a mod selected with count 0, so the two totals can differ for
     * such a mod.
     */
    private int getSelectedModsCurrent() {
        int selectedCount = 0;

        for (int i = 0; i < modItems.size(); i++) {
            selectedCount += modItems.get(i).getCount();
        }

        return selectedCount;
    }

    /**
     * Returns the same type for every position, so one adapter never mixes row kinds.
     */
    @Override
    public int getItemViewType(int position) {
        return group.getSelectionType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ModItem mod = modItems.get(position);

        switch (getItemViewType(position)) {
            case ModGroupsAdapter.COUNTER_ONE_INGREDIENT:
            case ModGroupsAdapter.COUNTER: {
                ViewHolderCount viewHolder = (ViewHolderCount) holder;
                viewHolder.tvName.setText(mod.getName());
                if (mod.getDescription() == null || mod.getDescription().isEmpty())
                    viewHolder.tvDescription.setVisibility(View.GONE);
                else {
                    viewHolder.tvDescription.setVisibility(View.VISIBLE);
                    viewHolder.tvDescription.setText(mod.getDescription());
                }
                // Counter rows hide the price view entirely, while radio and checkbox rows below
                // only clear its text.
                if (group.isDisplayPrice()) {
                    viewHolder.tvPrice.setVisibility(View.VISIBLE);
                    viewHolder.tvPrice.setText(Utils.formatMoney(mod.getPrice()));
                } else {
                    viewHolder.tvPrice.setVisibility(View.GONE);
                }
                // The picker starts from the stored count, and the handlers copy its value back
                // after each step.
                viewHolder.numberPicker.setValue(mod.getCount());
                // An increase passes only while the picker is below this mod's own maximum and the
                // group still has room, measured at tap time. With a group maximum of 4 and counts
                // 1 and 3, 4 - 4 = 0 and the tap is ignored; a group maximum of 0 or less blocks
                // every increase.
                viewHolder.numberPicker.setOnIncreaseClickListener(view -> {
                    //Проверка на лимит
                    int currentSelected = getSelectedModsCurrent();
                    if (viewHolder.numberPicker.getValue() < mod.getMaxCount() && (group.getMaxCountMod() - currentSelected) > 0) {
                        viewHolder.numberPicker.increment();
                        // The new value is stored in the mod before notifying, so the parent's
                        // rebind and its label already see it.
                        mod.setCount(viewHolder.numberPicker.getValue());
                        modGroupNotifyListener.notifyGroup(group.getId());
                        if (listener != null) listener.onItemClick(mod);
                    }
                });
                // A decrease stops at 0 and needs no group check; neither counter handler changes
                // the selected flag.
                viewHolder.numberPicker.setOnDecreaseClickListener(view -> {
                    if (viewHolder.numberPicker.getValue() > 0) {
                        viewHolder.numberPicker.decrement();
                        mod.setCount(viewHolder.numberPicker.getValue());
                        modGroupNotifyListener.notifyGroup(group.getId());
                        if (listener != null) listener.onItemClick(mod);
                    }
                });
            };break;
            case ModGroupsAdapter.RADIOBUTTON: {
                ViewHolderRB viewHolder = (ViewHolderRB) holder;
                viewHolder.radioButton.setText(mod.getName());
                if (mod.getDescription() == null || mod.getDescription().isEmpty())
                    viewHolder.tvDescription.setVisibility(View.GONE);
                else {
                    viewHolder.tvDescription.setVisibility(View.VISIBLE);
                    viewHolder.tvDescription.setText(mod.getDescription());
                }
                if (group.isDisplayPrice()) {
                    viewHolder.tvPrice.setText(Utils.formatMoney(mod.getPrice()));
                }
                else viewHolder.tvPrice.setText("");

                // The radio state reads the selected flag, which the handlers below keep in step
                // with count 1 or 0.
                viewHolder.radioButton.setChecked(mod.isSelected());
                // Tapping the row or the radio button selects this mod with count 1 and clears
                // every other mod in the group, so at most one stays selected. The captured
                // position is the one at bind time, which holds because notifyGroup rebuilds the
                // list. The listener is called once, as in the button handler below.
                viewHolder.itemView.setOnClickListener(view -> {
                    for (int i = 0; i < modItems.size(); i++) {
                        if (i == position) {
                            modItems.get(i).setSelected(true);
                            modItems.get(i).setCount(1);
                        } else {
                            modItems.get(i).setSelected(false);
                            modItems.get(i).setCount(0);
                        }
                    }
                    listener.onItemClick(mod);
                    modGroupNotifyListener.notifyGroup(group.getId());
                });
                // The button gets its own copy of the handler because it is clickable, so its taps
                // are not delivered to the row's listener.
                viewHolder.radioButton.setOnClickListener(view -> {
                    for (int i = 0; i < modItems.size(); i++) {
                        if (i == position) {
                            modItems.get(i).setSelected(true);
                            modItems.get(i).setCount(1);
                        } else {
                            modItems.get(i).setSelected(false);
                            modItems.get(i).setCount(0);
                        }
                    }
                    listener.onItemClick(mod);
                    modGroupNotifyListener.notifyGroup(group.getId());
                });
            }; break;
            // Both checkbox codes bind the same way here; they differ only in the parent's
            // remaining-count label.
            case ModGroupsAdapter.CHECKBOX:
            case ModGroupsAdapter.CHECKBOX_2:
                ViewHolderCB viewHolder = (ViewHolderCB) holder;
                viewHolder.checkBox.setText(mod.getName());
                if (mod.getDescription() == null || mod.getDescription().isEmpty())
                    viewHolder.tvDescription.setVisibility(View.GONE);
                else {
                    viewHolder.tvDescription.setVisibility(View.VISIBLE);
                    viewHolder.tvDescription.setText(mod.getDescription());
                }
                if (group.isDisplayPrice()) {
                    viewHolder.tvPrice.setText(Utils.formatMoney(mod.getPrice()));
                }
                else
                    viewHolder.tvPrice.setText("");

                // Checked state follows count, not the selected flag. A recycled row still holds
                // the previous bind's listener, so it is cleared before setChecked.
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                viewHolder.checkBox.setChecked(mod.getCount() > 0);
                // Toggling sets count 1 or 0 together with the flag. No group limit is checked
                // here; the parent row is notified so its remaining-count label follows.
                viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        mod.setSelected(true);
                        mod.setCount(1);
                    } else {
                        mod.setSelected(false);
                        mod.setCount(0);
                    }
                    // The parent is notified before the listener runs, which is the reverse of the
                    // radio handlers' order.
                    modGroupNotifyListener.notifyGroup(group.getId());
                    listener.onItemClick(mod);
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return modItems.size();
    }

    /**
     * Caches the radio row's views and applies theme colors once, when the holder is created.
     */
    private class ViewHolderRB extends RecyclerView.ViewHolder {
        private TextView tvDescription;
        private AppCompatRadioButton radioButton;
        private TextView tvPrice;
        private View viewDivider;

        private ViewHolderRB(@NonNull View itemView) {
            super(itemView);

            tvDescription = itemView.findViewById(R.id.tvDescription);
            radioButton = itemView.findViewById(R.id.radioButton);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            viewDivider = itemView.findViewById(R.id.viewDivider);

            radioButton.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvPrice.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvDescription.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
            if (getAdapterPosition() == (modItems.size() - 1))
                viewDivider.setBackgroundColor(ColorManager.getBackgroundColor(itemView.getContext()));
            else
                viewDivider.setBackgroundColor(ColorManager.getDividerColor());

        }
    }

    /**
     * Caches the counter row's views, including the number picker, and applies theme colors once,
     * when the holder is created.
     */
    private class ViewHolderCount extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvDescription;
        private TextView tvPrice;
        private NumberPicker numberPicker;
        private View viewDivider;

        private ViewHolderCount(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            numberPicker = itemView.findViewById(R.id.numberPicker);
            viewDivider = itemView.findViewById(R.id.viewDivider);

            tvName.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvPrice.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvDescription.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
            if (getAdapterPosition() == (modItems.size() - 1))
                viewDivider.setBackgroundColor(ColorManager.getBackgroundColor(itemView.getContext()));
            else
                viewDivider.setBackgroundColor(ColorManager.getDividerColor());

        }
    }

    /**
     * Caches the checkbox row's views and applies theme colors once, when the holder is created;
     * both checkbox codes use this holder.
     */
    private class ViewHolderCB extends RecyclerView.ViewHolder {
        private TextView tvDescription;
        private CheckBoxOTF checkBox;
        private TextView tvPrice;
        private View viewDivider;

        private ViewHolderCB(@NonNull View itemView) {
            super(itemView);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            checkBox = itemView.findViewById(R.id.checkBox);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            viewDivider = itemView.findViewById(R.id.viewDivider);

            checkBox.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvPrice.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvDescription.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
            if (getAdapterPosition() == (modItems.size() - 1))
                viewDivider.setBackgroundColor(ColorManager.getBackgroundColor(itemView.getContext()));
            else
                viewDivider.setBackgroundColor(ColorManager.getDividerColor());

        }
    }
}
