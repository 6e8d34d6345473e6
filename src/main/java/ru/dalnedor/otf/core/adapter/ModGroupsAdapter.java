/*
 * Binds a vertical list of modifier groups; each row shows the group name, an optional
 * description, an optional remaining-count label and a nested list whose ModsAdapter is built
 * fresh on every bind. The nested adapters receive the same ModItem lists held in groups and write
 * count and selected into them directly, then call notifyGroup here, which rebinds that group row
 * and so refreshes its label and nested list. The getters below walk those same lists to report
 * selected mods, their price and their discounts, so they read whatever the nested rows last
 * wrote. All nested lists share one view pool.
 */
package ru.dalnedor.otf.core.adapter;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.listener.ModGroupNotifyListener;
import ru.dalnedor.otf.core.model.ModGroupItem;
import ru.dalnedor.otf.core.model.ModItem;
import ru.dalnedor.otf.core.model.SimpleModItem;
import ru.dalnedor.otf.core.settings.ColorManager;

public class ModGroupsAdapter extends RecyclerView.Adapter<ModGroupsAdapter.ViewHolder> implements ModGroupNotifyListener {

    /**
     * Selection type codes compared with ModGroupItem.getSelectionType(); ModsAdapter also uses
     * them as its view types to choose a row layout.
     */
    public static final int COUNTER = 1;
    public static final int CHECKBOX = 2;
    public static final int COUNTER_ONE_INGREDIENT = 3;
    public static final int RADIOBUTTON = 4;

    /**
     * In ModsAdapter this binds the same checkbox rows as CHECKBOX; here it differs only in also
     * getting the remaining-count label.
     */
    public static final int CHECKBOX_2 = 5;

    /**
     * Each pair is one group and its mods; a row's mod list is handed to its ModsAdapter as is, so
     * both adapters work on the same ModItem objects.
     */
    private List<Pair<ModGroupItem, List<ModItem>>> groups;
    private ListClickListener<ModItem> listener;

    /**
     * Created once and set on every nested list, so mod rows that leave one group's list can be
     * reused by another group's list.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public ModGroupsAdapter(List<Pair<ModGroupItem, List<ModItem>>> groups, ListClickListener<ModItem> listener) {
        this.groups = groups;
        this.listener = listener;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @NonNull
    @Override
    public ModGroupsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mod_group, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ModGroupsAdapter.ViewHolder holder, int position) {

        ModGroupItem groupItem = groups.get(position).first;

        if (groupItem.isRequired())
            holder.tvName.setText(groupItem.getName() + "*");
        else
            holder.tvName.setText(groupItem.getName());
        if (groupItem.getDescription() == null || groupItem.getDescription().isEmpty())
            holder.tvDescription.setVisibility(View.GONE);
        else {
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setText(groupItem.getDescription());
        }
        holder.rvMods.setRecycledViewPool(recycledViewPool);
        // The label appears only for COUNTER and CHECKBOX_2 groups with a positive maximum; with a
        // maximum of 5 and mods counted 2 and 1, it shows 5 - 3 = 2.
        if ((groupItem.getSelectionType() == COUNTER || groupItem.getSelectionType() == CHECKBOX_2) && groupItem.getMaxCountMod() > 0) {
            holder.tvLeftCount.setVisibility(View.VISIBLE);
            holder.tvLeftCount.setText("Можно выбрать: " + (groupItem.getMaxCountMod() - getSelectedModsCountFromGroup(groupItem.getId())));
        }
        else {
            holder.tvLeftCount.setVisibility(View.GONE);
        }
        // A new nested adapter is created on every bind, with this adapter as its notify target.
        // Because notifyGroup leads back here, each tap in a group rebuilds that group's mod list
        // from the current ModItem values.
        holder.rvMods.setAdapter(new ModsAdapter(groupItem, groups.get(position).second, listener, this));

    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Counts over this adapter's mods of the group. A mod with count 3 adds 3; a mod with count 0
     * but selected adds 1.
     */
    public int getSelectedModsCountFromGroup(int groupID) {
        int selectedCount = 0;
        // An id with no match resolves to position 0, so the first group's mods are counted
        // instead.
        List<ModItem> modItems = groups.get(getGroupPositionByID(groupID)).second;
        for (ModItem item : modItems) {
            if (item.getCount() > 0) {
                selectedCount+=item.getCount();
            }
            else if (item.isSelected()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    /**
     * A mod is included when its selected flag is set or its count is above 0. Results follow
     * group order, then mod order, and each is wrapped in a new SimpleModItem.
     */
    public List<SimpleModItem> getSelectedMods() {
        List<SimpleModItem> selected = new ArrayList<>();
        for (Pair<ModGroupItem, List<ModItem>> group : groups) {
            for (ModItem mod : group.second) {
                if (mod.isSelected() || mod.getCount() > 0) {
                    selected.add(new SimpleModItem(mod));
                }
            }
        }
        return selected;
    }

    /**
     * Uses the same test as getSelectedMods, limited to groups whose id matches; an unknown id
     * gives an empty list rather than falling back to the first group.
     */
    public List<SimpleModItem> getSelectedModsInGroup(int groupID) {
        List<SimpleModItem> selected = new ArrayList<>();

        for (Pair<ModGroupItem, List<ModItem>> group : groups) {
            if (group.first.getId() == groupID) {
                for (ModItem mod : group.second) {
                    if (mod.isSelected() || mod.getCount() > 0) {
                        selected.add(new SimpleModItem(mod));
                    }
                }
            }
        }

        return selected;
    }

    /**
     * Adds price times count, so a mod that is selected with count 0 adds nothing; a price of 50
     * with count 2 adds 100.
     */
    public float getSelectedModsPrice() {
        float price = 0;
        for (Pair<ModGroupItem, List<ModItem>> group : groups) {
            for (ModItem mod : group.second) {
                if (mod.isSelected() || mod.getCount() > 0) {
                    price += mod.getPrice() * mod.getCount();
                }
            }
        }
        return price;
    }

    /**
     * Sums the parent product discount times count over included mods whose discount type is the
     * string "1"; a discount of 10 on a mod with count 2 adds 20.
     */
    public float getDiscountPercent() {

        float discount = 0;

        for (Pair<ModGroupItem, List<ModItem>> group : groups) {
            for (ModItem mod : group.second) {
                if (mod.isSelected() || mod.getCount() > 0) {
                    if(mod.getParentProductDiscount() > 0 && mod.getParentProductDiscountType().equals("1")) {
                        discount += mod.getParentProductDiscount() * mod.getCount();
                    }
                }
            }
        }

        return discount;

    }

    /**
     * The same sum as getDiscountPercent, but for discount type "2"; a mod counts toward at most
     * one of the two methods.
     */
    public float getDiscountSum() {

        float discount = 0;

        for (Pair<ModGroupItem, List<ModItem>> group : groups) {
            for (ModItem mod : group.second) {
                if (mod.isSelected() || mod.getCount() > 0) {
                    if(mod.getParentProductDiscount() > 0 && mod.getParentProductDiscountType().equals("2")) {
                        discount += mod.getParentProductDiscount() * mod.getCount();
                    }
                }
            }
        }

        return discount;

    }

    /**
     * A ModsAdapter calls this after a mod changes; rebinding the group row refreshes its
     * remaining-count label and rebuilds its nested list.
     */
    @Override
    public void notifyGroup(int groupID) {
        notifyItemChanged(getGroupPositionByID(groupID));
    }

    /**
     * A linear scan returns the first row with a matching id, or 0 when none matches, so an
     * unknown id refreshes or counts the first group.
     */
    private int getGroupPositionByID(int groupID) {

        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).first.getId() == groupID)
                return i;
        }

        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvDescription;
        private TextView tvLeftCount;
        private RecyclerView rvMods;
        private LinearLayout layoutTitle;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvLeftCount = itemView.findViewById(R.id.tvLeftCount);
            rvMods = itemView.findViewById(R.id.rvMods);
            layoutTitle = itemView.findViewById(R.id.layoutTitle);

            // Each nested list gets a vertical layout once, when the holder is created, so a bind
            // only swaps its adapter; change animations are turned off for it.
            rvMods.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            ((SimpleItemAnimator) rvMods.getItemAnimator()).setSupportsChangeAnimations(false);

            tvDescription.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
            layoutTitle.setBackgroundColor(ColorManager.getDividerColor());
            tvName.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));
            tvLeftCount.setTextColor(ColorManager.getBackgroundSecondaryTextColor(itemView.getContext()));

        }
    }
}
