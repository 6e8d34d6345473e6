/*
 * Wraps the list of ModItem objects sent under "mods", with the inherited status fields.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.dalnedor.otf.core.model.ModItem;

public class ModItemListResult extends CommonResult {

    @SerializedName("mods")
    @Expose
    private List<ModItem> mods;

    /**
     * mods is not created here, so a reply without "mods" leaves getMods returning null.
     */
    public ModItemListResult() {
        super();
    }

    @Override
    public String toString() {
        return "ModItemListResult{" +
                "mods=" + mods +
                '}';
    }

    public List<ModItem> getMods() {
        return mods;
    }

    public void setMods(List<ModItem> mods) {
        this.mods = mods;
    }
}
