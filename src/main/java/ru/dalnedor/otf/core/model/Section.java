/*
 * Represents a section that groups SectionCell entries, read from JSON where the cells arrive
 * under productItems. The no-argument constructor and the setter replace a null cell list with an
 * empty one. The getter creates one if the four-argument constructor stored null, so the list is
 * never handed out as null. Equality is by id alone.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Section {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("productItems")
    private List<SectionCell> cellsListOfSection;

    @Expose
    @SerializedName("isRequired")
    private boolean isRequired;

    public List<SectionCell> getCellsListOfSection() {
        if (cellsListOfSection == null) this.cellsListOfSection = new ArrayList<SectionCell>();
        return this.cellsListOfSection;
    }

    public void setCellsListOfSection(List<SectionCell> cellsListOfSection) {
        if (cellsListOfSection == null) {
            this.cellsListOfSection = new ArrayList<SectionCell>();
        } else {
            this.cellsListOfSection = cellsListOfSection;
        }
    }

    public Section() {
        id = -1;
        name = "";
        // Goes through the setter so the list starts empty rather than null.
        setCellsListOfSection(null);
    }

    public Section(int id, String name, boolean isRequired, List<SectionCell> cellsListOfSection) {
        this.id = id;
        this.name = name;
        this.isRequired = isRequired;
        // Stores the list as given, even null. getCellsListOfSection replaces a null on its first
        // call.
        this.cellsListOfSection = cellsListOfSection;
    }

    @Override
    public String toString() {
        return "Section{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", isRequired=" + isRequired +
                ", cellsListOfSection=" + cellsListOfSection +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        Section section = (Section) o;

        // Two sections with the same id are equal even if their names, required flags or cells
        // differ.
        return section.getId() == this.id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }
}
