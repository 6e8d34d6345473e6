/*
 * Configurable product assembled from sections of selectable cells, deserialized by Gson with its
 * sections under the key categoryItems, and priced by adding up the selected cells. Each instance
 * gets a random tempIdProduct that is not exposed to JSON, plus a count that starts at 1. clone
 * builds a fresh item with new Section and SectionCell objects, so edits to the copy's section
 * lists don't touch the source. The section list getter and setter never leave the list null.
 */
package ru.dalnedor.otf.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ConstructorItem implements Cloneable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("textStart")
    private String textStart;
    @Expose
    @SerializedName("textEnd")
    private String textEnd;
    @Expose
    @SerializedName("imgUrl")
    private String imgUrl;
    @Expose
    @SerializedName("categoryItems")
    private List<Section> sectionsList;
    private int tempIdProduct;
    private int count;

    public List<Section> getSectionsList() {
        if (sectionsList == null)
            sectionsList = new ArrayList<>();
        return sectionsList;
    }

    public void setSectionsList(List<Section> sectionsList) {
        if (sectionsList == null)
            this.sectionsList = new ArrayList<>();
        else
            this.sectionsList = sectionsList;
    }

    /**
     * Walks every section and adds the price of each selected cell; cell types other than 1, 2 and
     * 3 add nothing. Example: a selected type 1 cell at 100, a selected type 3 cell at 30 with
     * count 2 and an unselected cell at 50 give 100 + 60 = 160.
     */
    public int computeTotalSum() {
        int res = 0;
        for (Section section : this.getSectionsList()) {
            for (SectionCell sectionCell : section.getCellsListOfSection()) {
                if (sectionCell.isSelected())
                    // cell types 1 and 2 add their price once, type 3 multiplies it by the product count
                    switch (sectionCell.getTypeCell()) {
                        case 1:
                            res += sectionCell.getPrice();
                            break;
                        case 2:
                            res += sectionCell.getPrice();
                            break;
                        case 3:
                            res += (sectionCell.getPrice() * sectionCell.getCountProduct());
                            break;
                    }
            }
        }
        return res;
    }

    /**
     * Defaults describe an empty item: id -1, empty texts, count 1 and an empty section list;
     * tempIdProduct is random in 0 to 9,999,998.
     */
    public ConstructorItem() {
        id = -1;
        name = "";
        textStart = "";
        textEnd = "";
        imgUrl = "";
        count = 1;
        tempIdProduct = new Random().nextInt(9999999);

        setSectionsList(null);
    }

    /**
     * Also draws a random tempIdProduct and sets count to 1; a null section list becomes an empty
     * one.
     */
    public ConstructorItem(int id, String name, String textStart, String textEnd, String imgUrl, int indexSectionForName, List<Section> sectionsList) {
        this.id = id;
        this.name = name;
        this.textStart = textStart;
        this.textEnd = textEnd;
        this.imgUrl = imgUrl;
        this.count = 1;
        this.tempIdProduct = -1;
        this.tempIdProduct = new Random().nextInt(9999999);
        setSectionsList(sectionsList);
    }

    @Override
    public ConstructorItem clone() {
        ConstructorItem clone = new ConstructorItem();
        clone.setId(this.getId());
        clone.setName(this.getName());
        clone.setTextStart(this.getTextStart());
        clone.setTextEnd(this.getTextEnd());
        clone.setImgUrl(this.getImgUrl());
        clone.setTempIdProduct(new Random().nextInt());
        // A fresh list is set so that the loop below appends to the clone's own sections, not to
        // the source's.
        clone.setSectionsList(new ArrayList<Section>());

        for (Section section : this.getSectionsList()) {
            Section newSection = new Section();
            newSection.setId(section.getId());
            newSection.setName(section.getName());
            newSection.setRequired(section.isRequired());
            newSection.setCellsListOfSection(new ArrayList<SectionCell>());
            for (SectionCell cell : section.getCellsListOfSection()) {
                SectionCell newSectionCell = new SectionCell();
                newSectionCell.setId(cell.getId());
                newSectionCell.setName(cell.getName());
                newSectionCell.setDescription(cell.getDescription());
                newSectionCell.setTypeCell(cell.getTypeCell());
                newSectionCell.setPrice(cell.getPrice());
                newSectionCell.setClickableCell(cell.isClickableCell());
                newSectionCell.setMultipleSelect(cell.isMultipleSelect());
                newSectionCell.setMultipleValues(cell.isMultipleValues());
                newSectionCell.setParentSection(cell.getParentSection());
                newSection.getCellsListOfSection().add(newSectionCell);
            }
            clone.getSectionsList().add(newSection);
        }

        return clone;
    }

    @Override
    public String toString() {
        return "ConstructorItem{" +
                "id=" + id +
                ", tempIdProduct=" + tempIdProduct +
                ", name='" + name + '\'' +
                ", textStart='" + textStart + '\'' +
                ", textEnd='" + textEnd + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", count=" + count +
                '}';
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getTempIdProduct() {
        return tempIdProduct;
    }

    public String getTextEnd() {
        return textEnd;
    }

    public String getTextStart() {
        return textStart;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTempIdProduct(int tempIdProduct) {
        this.tempIdProduct = tempIdProduct;
    }

    public void setTextEnd(String textEnd) {
        this.textEnd = textEnd;
    }

    public void setTextStart(String textStart) {
        this.textStart = textStart;
    }
}
