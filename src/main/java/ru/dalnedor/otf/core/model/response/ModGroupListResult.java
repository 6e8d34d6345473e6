/*
 * Wraps the list of ModGroupItem objects sent under "modGroups", with the inherited status fields.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.dalnedor.otf.core.model.ModGroupItem;

public class ModGroupListResult extends CommonResult {
    // Список групп модификаторов
    @SerializedName("modGroups")
    @Expose
    private List<ModGroupItem> modGroupItemList;

    /**
     * The list gets no default, so getModGroupItemList returns null when the key is missing.
     */
    public ModGroupListResult() {
        super();
    }

    @Override
    public String toString() {
        // The text holds only the group list and leaves out the success and error fields from
        // CommonResult.
        return "ModGroupListResult{" +
                "modGroupItemList=" + modGroupItemList +
                '}';
    }

    public List<ModGroupItem> getModGroupItemList() {
        return modGroupItemList;
    }

    public void setModGroupItemList(List<ModGroupItem> modGroupItemList) {
        this.modGroupItemList = modGroupItemList;
    }
}
