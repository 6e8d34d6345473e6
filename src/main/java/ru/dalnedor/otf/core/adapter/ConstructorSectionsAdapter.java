/*
 * Lists sections, each shown as a header followed by a nested list of its cells rendered by
 * ConstructorCellsAdapter. Selections made in the nested lists change the same Section objects
 * held here. verify later scans those objects to find required sections that are still empty.
 */
package ru.dalnedor.otf.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.model.Section;
import ru.dalnedor.otf.core.model.SectionCell;
import ru.dalnedor.otf.core.settings.ColorManager;

public class ConstructorSectionsAdapter extends RecyclerView.Adapter<ConstructorSectionsAdapter.ViewHolder> {

    private List<Section> sections;
    private ListClickListener<Section> listener;
    /**
     * One pool shared by all nested lists, so cell rows scrolled out of one section can be reused
     * by another.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public ConstructorSectionsAdapter(List<Section> sections, ListClickListener<Section> listener) {
        this.sections = sections;
        this.listener = listener;

        this.recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.item_constructor_section, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        Section section = sections.get(i);
        // Required sections get an asterisk appended to their name.
        if(section.isRequired())
            viewHolder.tvName.setText(section.getName() + "*");
        else
            viewHolder.tvName.setText(section.getName());

        viewHolder.rvCells.setRecycledViewPool(recycledViewPool);
        // A new cells adapter is created on every bind, so a recycled holder always shows the
        // cells of the section it now displays.
        viewHolder.rvCells.setAdapter(new ConstructorCellsAdapter(section, listener));
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Returns, in list order, the names of required sections in which no cell has a count above
     * zero; an empty result means every required section has a choice. For example, cell counts 0,
     * 0 add the name, while 0, 2 do not.
     */
    public List<String> verify() {
        List<String> unfilledNames = new ArrayList<>();
        for(Section section : sections)
            if(section.isRequired()) {
                int counter = 0;
                for(SectionCell cell : section.getCellsListOfSection()) {
                    if(cell.getCountProduct() > 0) counter++;
                }

                if(counter == 0)
                    unfilledNames.add(section.getName());
            }

        return unfilledNames;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private RecyclerView rvCells;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            rvCells = itemView.findViewById(R.id.rvCells);

            // Each nested list needs its own layout manager, created once per holder.
            rvCells.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            tvName.setBackgroundColor(ColorManager.getDividerColor());
            tvName.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
        }
    }
}
