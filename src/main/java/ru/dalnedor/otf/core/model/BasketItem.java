/*
 * A single basket line: a ProductItem with its count, its price strings, its chosen modifiers and
 * a display description. isEquals and isEqualsModifiers decide whether a SimpleBasketItem is the
 * same product with the same modifier set. getName and getSelectedModifiersString share one rule:
 * when the product's id comes from its only selected modifier, that modifier's name is shown and
 * the description is hidden.
 */
package ru.dalnedor.otf.core.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BasketItem {

    public ProductItem productItem = null;
    public int count = 0;
    private String totalPrice = "";
    private String beforePrice;
    private List<SimpleModItem> modifiersList = null;
    /**
     * A random int of any sign is drawn for each new instance, unless setId replaces it.
     */
    private int id = new Random().nextInt();
    private boolean persistent = false; //блюдо является постоянным или нет
    private String description;

    public BasketItem() {
    }

    public BasketItem(ProductItem productItem, int count, String totalPrice) {
        this.productItem = productItem;
        this.count = count;
        this.totalPrice = totalPrice;
    }

    /**
     * Creates an empty list on first access, so callers get a list instead of null. The setter can
     * still store null again.
     */
    public List<SimpleModItem> getModifiersList() {
        if (modifiersList == null){
            modifiersList = new ArrayList<>();
        }
        return modifiersList;
    }

    /**
     * A null list counts as empty. Two lists match when they have the same size and each modifier
     * of this item has one in the other list with the same id and the same count. For example,
     * [(1,2),(3,1)] matches [(3,1),(1,2)], but [(1,2)] does not match [(1,1)].
     */
    public boolean isEqualsModifiers(List<SimpleModItem> list){
        int size = (modifiersList == null ? 0 : modifiersList.size());
        int otherSize = (list == null ? 0 : list.size());
        // Both lists empty or null is a match. When only one side is empty, the sizes differ, so
        // the loops below never run.
        if (size == 0 && otherSize == 0) return true;
        boolean result = size == otherSize;
        if (result){ //колличество элементов без учёта количества совпадает
            result = true;
            for (SimpleModItem modifier : modifiersList){
                boolean exists = false;
                for (SimpleModItem otherModifier : list){
                    if (otherModifier.getId() == modifier.getId() && otherModifier.getCount() == modifier.getCount()){
                        exists = true;
                    }
                }
                result &= exists;
            }
        }
        return result;
    }

    /**
     * When both sides are null, or only one is, the first three conditions return false. Otherwise
     * the ids are compared, and then the modifiers as in isEqualsModifiers.
     */
    public boolean isEquals(SimpleBasketItem basketItem){
        return (productItem != null || basketItem != null)
                && (productItem == null || basketItem != null)
                && (productItem != null || basketItem == null)
                && productItem.getId() == basketItem.getId()
                && isEqualsModifiers(basketItem.getModifiers());
    }

    /**
     * When the product's id comes from a modifier and exactly one modifier is selected, that
     * modifier's name is the display name.
     */
    public String getName(){
        if (getProductItem().isIDFromModifier() && getProductItem().getSelectedModifiers().size() == 1){
            return getProductItem().getSelectedModifiers().get(0).getName();
        }
        return getProductItem().getName();
    }

    /**
     * Returns empty in the same case getName uses, so the modifier is not shown twice. Otherwise
     * it returns the description, or "" when that is null or empty.
     */
    public String getSelectedModifiersString(){
        if (getProductItem().isIDFromModifier() && getProductItem().getSelectedModifiers().size() == 1){
            return "";
        }
        return description != null && !description.isEmpty() ? description : "";
    }


    @Override
    public String toString() {
        return "BasketItem{" +
                "productItem=" + productItem +
                ", count=" + count +
                ", totalPrice='" + totalPrice + '\'' +
                ", beforePrice='" + beforePrice + '\'' +
                ", modifiersList=" + modifiersList +
                '}';
    }

    public String getBeforePrice() {
        return beforePrice;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public ProductItem getProductItem() {
        return productItem;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setBeforePrice(String beforePrice) {
        this.beforePrice = beforePrice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModifiersList(List<SimpleModItem> modifiersList) {
        this.modifiersList = modifiersList;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void setProductItem(ProductItem productItem) {
        this.productItem = productItem;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
