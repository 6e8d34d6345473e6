/*
 * Shows the options (cells) of one section as count pickers, radio buttons or checkboxes, chosen
 * from how the section's first cell is configured. Every user change writes the selected flag and
 * product count straight into the Section's cells and then passes the whole Section to the
 * listener, so the caller sees the updated model rather than a single cell. Radio rows keep
 * exactly one cell selected by clearing the others and rebinding the whole range. Checkbox and
 * count rows change only their own cell. Each row type has its own ViewHolder, which applies theme
 * colors once when it is created.
 */
package ru.dalnedor.otf.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.component.RadioButtonOTF;
import ru.dalnedor.otf.core.component.number_picker.NumberPicker;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.Section;
import ru.dalnedor.otf.core.model.SectionCell;
import ru.dalnedor.otf.core.settings.ColorManager;

public class ConstructorCellsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The cell objects of this section are changed in place, so the owner of the Section sees
     * every selection without a copy being returned.
     */
    private Section section;
    private ListClickListener<Section> listener;

    public ConstructorCellsAdapter(Section section, ListClickListener<Section> listener) {
        this.section = section;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View types 1 and 4 get their own layouts; 5 and any other value, including the 0 that
        // getItemViewType can return, use the checkbox layout.
        switch (viewType) {
            case 1: return new ViewHolderCount(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.item_mod_count, viewGroup, false));
            case 4: return new ViewHolderRB(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.item_mod_rb, viewGroup, false));
            case 5:
            default: return new ViewHolderCB(LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.item_mod_cb, viewGroup, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from cell 0 whatever the position, so every row in one section uses the
        // same widget. RecyclerView calls this only when getItemCount is above zero, so an empty
        // section never reaches the get(0).
        SectionCell cell = section.getCellsListOfSection().get(0);
        // Multiple select with multiple values gives 1 (count picker), neither flag gives 4
        // (radio), and multiple select alone gives 5 (checkbox).
        if(cell.isMultipleSelect() && cell.isMultipleValues()) {
            return 1;
        } else if(!cell.isMultipleSelect() && !cell.isMultipleValues()) {
            return 4;
        } else if(cell.isMultipleSelect() && !cell.isMultipleValues()) {
            return 5;
        }

        // A cell that allows multiple values without multiple select falls through to 0, which
        // is shown and bound as a checkbox.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SectionCell cell = section.getCellsListOfSection().get(i);
        switch (getItemViewType(i)) {
            case 1:
                ViewHolderCount viewHolderCount = (ViewHolderCount) viewHolder;
                viewHolderCount.tvName.setText(cell.getName());
                viewHolderCount.tvPrice.setText(Utils.formatMoney(cell.getPrice()));
                viewHolderCount.numberPicker.setValue(cell.getCountProduct());
                // Fires on each picker change, using the index i captured at bind time. For
                // example, a new value of 3 marks the cell selected with count 3, and a new value
                // of 0 unselects it with count 0.
                viewHolderCount.numberPicker.setOnValueChangedListener((newVal, action) -> {
                    section.getCellsListOfSection().get(i).setSelected(newVal != 0);
                    section.getCellsListOfSection().get(i).setCountProduct(newVal);
                    listener.onItemClick(section);
                });
                break;
            case 4:
                ViewHolderRB viewHolderRB = (ViewHolderRB) viewHolder;
                viewHolderRB.radioButton.setText(cell.getName());
                viewHolderRB.tvPrice.setText(Utils.formatMoney(cell.getPrice()));
                viewHolderRB.radioButton.setChecked(cell.isSelected());
                // Tapping anywhere on the row selects it, not only tapping the radio button.
                viewHolderRB.itemView.setOnClickListener(v -> {
                    // The loop makes the tapped cell the only selected one, with count 1. For
                    // example, tapping row 2 of 4 leaves the counts at 0, 0, 1, 0.
                    for(int counter = 0; counter < section.getCellsListOfSection().size(); counter++) {
                        if(counter == i) {
                            section.getCellsListOfSection().get(counter).setSelected(true);
                            section.getCellsListOfSection().get(counter).setCountProduct(1);
                        } else {
                            section.getCellsListOfSection().get(counter).setSelected(false);
                            section.getCellsListOfSection().get(counter).setCountProduct(0);
                        }
                    }
                    // Rebinding every row redraws each radio button from the updated cells, which
                    // unchecks the row chosen before.
                    notifyItemRangeChanged(0, section.getCellsListOfSection().size());
                    listener.onItemClick(section);
                });
                // The radio button gets the same handler, so tapping the button and tapping the
                // row have the same effect.
                viewHolderRB.radioButton.setOnClickListener(v -> {
                    for(int counter = 0; counter < section.getCellsListOfSection().size(); counter++) {
                        if(counter == i) {
                            section.getCellsListOfSection().get(counter).setSelected(true);
                            section.getCellsListOfSection().get(counter).setCountProduct(1);
                        } else {
                            section.getCellsListOfSection().get(counter).setSelected(false);
                            section.getCellsListOfSection().get(counter).setCountProduct(0);
                        }
                    }
                    notifyItemRangeChanged(0, section.getCellsListOfSection().size());
                    listener.onItemClick(section);
                });
                break;
            case 0:
            case 5:
                ViewHolderCB viewHolderCB = (ViewHolderCB) viewHolder;
                viewHolderCB.checkBox.setText(cell.getName());
                viewHolderCB.tvPrice.setText(Utils.formatMoney(cell.getPrice()));
                // A recycled row still holds the previous bind's listener, so it is cleared first.
                viewHolderCB.checkBox.setOnCheckedChangeListener(null);
                viewHolderCB.checkBox.setChecked(cell.isSelected());
                // Checked means count 1 and unchecked means count 0; checkbox rows offer no
                // quantity above one.
                viewHolderCB.checkBox.setOnCheckedChangeListener((v,isChecked)-> {
                    if(isChecked) {
                        section.getCellsListOfSection().get(i).setSelected(true);
                        section.getCellsListOfSection().get(i).setCountProduct(1);
                    } else {
                        section.getCellsListOfSection().get(i).setSelected(false);
                        section.getCellsListOfSection().get(i).setCountProduct(0);
                    }
                    listener.onItemClick(section);
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row for each cell of the section.
        return section.getCellsListOfSection().size();
    }

    /**
     * Row with a name, a price and a number picker for choosing a quantity; used for view type 1.
     */
    private class ViewHolderCount extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvPrice;
        private NumberPicker numberPicker;
        private View viewDivider;

        private ViewHolderCount(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            numberPicker = itemView.findViewById(R.id.numberPicker);
            viewDivider = itemView.findViewById(R.id.viewDivider);

            viewDivider.setBackgroundColor(ColorManager.getDividerColor());

            tvName.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvPrice.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            if(getAdapterPosition() == section.getCellsListOfSection().size() - 1) {
                viewDivider.setBackgroundColor(ColorManager.getBackgroundColor(itemView.getContext()));
            } else {
                viewDivider.setBackgroundColor(ColorManager.getDividerColor());
            }
        }
    }

    /**
     * Row whose checkbox carries the cell name, next to a price label; used for view types 5 and
     * 0.
     */
    private class ViewHolderCB extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView tvPrice;
        private View viewDivider;

        private ViewHolderCB(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.checkBox);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            viewDivider = itemView.findViewById(R.id.viewDivider);

            viewDivider.setBackgroundColor(ColorManager.getDividerColor());

            checkBox.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            tvPrice.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            if(getAdapterPosition() == section.getCellsListOfSection().size() - 1)
                viewDivider.setBackgroundColor(ColorManager.getBackgroundColor(itemView.getContext()));
            else
                viewDivider.setBackgroundColor(ColorManager.getDividerColor());
        }
    }

    /**
     * Row for single-choice sections, with a RadioButtonOTF carrying the cell name and a price
     * label.
     */
    private class ViewHolderRB extends RecyclerView.ViewHolder {

        private RadioButtonOTF radioButton;
        private TextView tvPrice;
        private View viewDivider;

        private ViewHolderRB(@NonNull View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.radioButton);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            viewDivider = itemView.findViewById(R.id.viewDivider);

            tvPrice.setTextColor(ColorManager.getBackgroundTextColor(itemView.getContext()));
            viewDivider.setBackgroundColor(ColorManager.getDividerColor());

            if(getAdapterPosition() == section.getCellsListOfSection().size() - 1)
                viewDivider.setBackgroundColor(ColorManager.getBackgroundColor(itemView.getContext()));
            else
                viewDivider.setBackgroundColor(ColorManager.getDividerColor());
        }
    }
}
