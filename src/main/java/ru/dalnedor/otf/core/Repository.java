/*
 * Holds process-wide, static in-memory copies of loaded data: menu categories, constructors,
 * modifiers, promos, pickup points, regions, stocks, orders and cards. Setters replace whole
 * lists, and lookups scan them linearly, returning the first match or null. Most list getters
 * replace a null field with an empty list and store it, so changes made to a returned list alter
 * the shared state; getUserCards and getSelectedCard return the field as is and may give null.
 * getCatalogItems flattens the displayed categories into one typed list for the catalog screen,
 * writing type, category ID and category number into the model objects themselves.
 */
package ru.dalnedor.otf.core;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import ru.dalnedor.otf.App;
import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.model.CatalogItem;
import ru.dalnedor.otf.core.model.Category;
import ru.dalnedor.otf.core.model.ConstructorItem;
import ru.dalnedor.otf.core.model.ConstructorSimple;
import ru.dalnedor.otf.core.model.ModGroupItem;
import ru.dalnedor.otf.core.model.ModItem;
import ru.dalnedor.otf.core.model.OrderInfo;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.model.Region;
import ru.dalnedor.otf.core.model.Section;
import ru.dalnedor.otf.core.model.SectionCell;
import ru.dalnedor.otf.core.model.StockItem;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.model.CreditCard;
import ru.dalnedor.otf.data.model.PickupPoint;
import ru.dalnedor.otf.data.model.PreviewNotify;

public class Repository {
    private static List<ModItem> modItemsList;
    private static List<ModGroupItem> modGroupItemsList;
    private static List<PreviewNotify> previewNotifies;
    private static List<Category> mCategories;
    private static List<ConstructorItem> mConstructorsList;
    private static List<ProductItem> promoItemsList;
    /**
     * IDs of modifiers in the stop list, consulted by getModsListByGroupId to hide them.
     */
    private static List<Integer> modifiersInStop;
    private static List<PickupPoint> pointsSelfDelivery;
    private static List<Region> regions;
    private static List<StockItem> stocks;
    private static List<OrderInfo> orders;
    private static List<CreditCard> userCards;
    private static CreditCard selectedCard;

    public static boolean isLoaded = false;
    public static String TAG_TEST = "OTF_Repository";

    /**
     * When unset, returns a fresh empty list without storing it, so the field stays null until
     * setModifiersInStop is called.
     */
    private static List<Integer> getModifiersInStop() {
        return modifiersInStop != null ? modifiersInStop : new ArrayList<>();
    }

    public static void setModifiersInStop(List<Integer> modifiersInStop) {
        Repository.modifiersInStop = modifiersInStop;
    }

    public static List<PreviewNotify> getPreviewNotifies() {
        if (previewNotifies == null) previewNotifies = new ArrayList<>();
        return previewNotifies;
    }

    public static void setNotificationsPreviewList(List<PreviewNotify> previewNotifies) {
        Repository.previewNotifies = previewNotifies;
    }

    /**
     * A null menu is stored as an empty list, so later iteration over mCategories does not meet
     * null.
     */
    public static void setMenuItems(List<Category> items) {
        if (items == null) {
            mCategories = new ArrayList<>();
        } else {
            mCategories = items;
        }
    }

    public static List<Category> getMenuItems() {
        if (mCategories == null) mCategories = new ArrayList<>();
        return mCategories;
    }

    /**
     * Keeps only categories flagged for the main screen, in their stored order, as a new list on
     * each call.
     */
    public static List<Category> getMenuCategories() {
        List<Category> list = new ArrayList<>();
        List<Category> menuItems = getMenuItems();
        for (int i = 0; i < menuItems.size(); i++) {
            Category category = menuItems.get(i);
            if (category.isDispayOnMainScreen()) list.add(category);
        }
        return list;
    }

    /**
     * Products of hidden categories are left out, and the stop list is not applied here.
     */
    public static List<ProductItem> getAllProducts() {
        List<Category> menuCategories = getMenuCategories();
        List<ProductItem> allItems = new ArrayList<>();
        for (Category category : menuCategories) {
            allItems.addAll(category.getProductItemList());
        }
        return allItems;
    }

    /**
     * Indexes the filtered list, not the full menu: with categories [A shown, B hidden, C shown],
     * position 1 returns C. Out-of-range positions give null.
     */
    public static Category getMenuItemByIndex(int position) {
        List<Category> menuCategories = getMenuCategories();
        if (position < menuCategories.size() && position >= 0) {
            return menuCategories.get(position);
        } else {
            return null;
        }
    }

    /**
     * Only displayed categories are searched, so the ID of a hidden category returns null.
     */
    public static Category getCategoryById(int id) {
        List<Category> menuCategories = getMenuCategories();
        for (int i  = 0; i < menuCategories.size(); i++) {
            Category category = menuCategories.get(i);
            if (id == category.getId()) {
                return category;
            }
        }
        return null;
    }

    /**
     * Unlike getCategoryById, this searches every category, including hidden ones.
     */
    public static ProductItem getProductFromMenuById(int id) {
        List<Category> menuItems = getMenuItems();
        for (Category category : menuItems) {
            List<ProductItem> productItemList = category.getProductItemList();
            for (ProductItem product : productItemList) {
                if (product.getId() == id) return product;
            }
        }
        return null;
    }

    public static List<ConstructorItem> getConstructorsList() {
        Log.d(TAG_TEST, "begin getConstructorsList");
        if (mConstructorsList == null) mConstructorsList = new ArrayList<>();
        return mConstructorsList;
    }

    /**
     * Each cell is linked back to its parent section before the list is stored, so any constructor
     * read from the repository already has its cells' parents set.
     */
    public static void setConstructorsList(List<ConstructorItem> list) {
        if (list == null) {
            mConstructorsList = new ArrayList<>();
        } else {
            for (ConstructorItem constructorItem : list) {
                for (Section section: constructorItem.getSectionsList()) {
                    for (SectionCell cell : section.getCellsListOfSection()) {
                        cell.setParentSection(section);
                    }
                }
            }
            mConstructorsList = list;
        }
    }

    /**
     * Logs on every call and returns the first constructor with a matching ID, or null.
     */
    public static ConstructorItem getConstructorById(int idConstructor) {
        Log.d(TAG_TEST, "begin getConstructorById");
        for (ConstructorItem constructor : getConstructorsList()) {
            if (constructor.getId() == idConstructor) return constructor;
        }
        return null;
    }

    public static List<ModGroupItem> getModGroupList() {
        if (modGroupItemsList == null) modGroupItemsList = new ArrayList<>();
        return modGroupItemsList;
    }

    public static ModGroupItem getModGroupById(int idGroup) {
        for (ModGroupItem modGroup : getModGroupList()) {
            if (modGroup.getId() == idGroup) {
                return modGroup;
            }
        }
        return null;
    }

    public static List<ModItem> getModsList() {
        if (modItemsList == null) modItemsList = new ArrayList<>();
        return modItemsList;
    }

    public static List<ProductItem> getPromoItemsList() {
        if (promoItemsList == null) promoItemsList = new ArrayList<>();
        return promoItemsList;
    }

    /**
     * Returns the first promo with the ID, or null when none matches or the list is empty.
     */
    public static ProductItem getPromoItemById(int id) {
        return getPromoItemsList().stream().
                filter(p -> p.getId() == id).
                findFirst().
                orElse(null);
    }

    /**
     * Builds a new list of the group's modifiers, skipping stopped ones. E.g. mod 5 in groups
     * [2,3] is returned for group 3 unless 5 is in the stop list.
     */
    public static List<ModItem> getModsListByGroupId(Integer idGroup) {
        List<ModItem> allList = getModsList();
        List<ModItem> list = new ArrayList<>();
        List<Integer> modStopList = getModifiersInStop();
        for (ModItem modItem : allList) {
            if (modStopList.contains(modItem.getId())) continue;
            List<Integer> groupsOfMod = modItem.getGroups();
            for (Integer idGroupMod : groupsOfMod) {
                // Uses equals because both sides are boxed Integers; == could compare references
                // for values outside the small-integer cache.
                if (idGroupMod.equals(idGroup)) {
                    // Callers receive clone() results rather than the stored ModItem objects.
                    list.add(modItem.clone());
                    // Leaving the inner loop after the first match keeps a modifier from being
                    // added twice if its group list repeats the ID.
                    break;
                }
            }
        }
        return list;
    }

    public static List<Region> getRegions() {
        if (regions == null) regions = new ArrayList<>();
        return regions;
    }

    public static List<PickupPoint> getPointsSelfDelivery() {
        if (pointsSelfDelivery == null) pointsSelfDelivery = new ArrayList<>();
        return pointsSelfDelivery;
    }

    /**
     * With exactly one pickup point it is preselected in the basket. A null list reads as empty
     * through getPointsSelfDelivery, so nothing is selected.
     */
    public static void setPointsSelfDelivery(List<PickupPoint> points) {
        pointsSelfDelivery = points;
        if (getPointsSelfDelivery().size() == 1) {
            App.Companion.getBasket().setPickupPoint(getPointsSelfDelivery().get(0));
        }
    }

    public static PickupPoint getPointSelfDeliveryByID(int id) {
        return getPointsSelfDelivery().stream().
                filter(p -> p.getId() == id).
                findFirst().
                orElse(null);
    }

    /**
     * Matches by exact, case-sensitive name equality and returns the first hit or null.
     */
    public static PickupPoint getPointSelfDeliveryByName(String name) {
        return getPointsSelfDelivery().stream().
                filter(p -> p.getName().equals(name)).
                findFirst().
                orElse(null);
    }

    public static StockItem getStockByID(int id) {
        for (StockItem item : getStocks()) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public static List<StockItem> getStocks() {
        if (stocks == null) {
            stocks = new ArrayList<>();
        }
        return stocks;
    }

    public static void setStocks(List<StockItem> stocks) {
        Repository.stocks = (stocks == null) ? new ArrayList<>() : stocks;
    }

    /**
     * Keeps only plain product rows. Both grouping levels key on the category ID, so each inner
     * map has one list holding all plain products of that category in catalog order.
     */
    private static Map<Integer, Map<Integer, List<CatalogItem>>> filterAndGroupByCategoryAndId(List<CatalogItem> catalogItems) {
        return catalogItems.stream()
                .filter(item -> item.getItemType() == CatalogItem.TYPE_PRODUCT)
                .collect(Collectors.groupingBy(CatalogItem::getCategoryID,
                        Collectors.groupingBy(CatalogItem::getCategoryID,
                                Collectors.toList())));
    }

    /**
     * In each group with an odd number of plain products, the last one is retyped to a single
     * product. E.g. 3 products mark the third, while 4 products leave all unchanged.
     */
    private static void setLastItemType(Map<Integer, Map<Integer, List<CatalogItem>>> groupedItems) {
        groupedItems.forEach((categoryID, idMap) ->
                idMap.forEach((id, items) -> {
                    if (items.size() % 2 != 0) {
                        CatalogItem lastItem = items.get(items.size() - 1);
                        lastItem.setItemType(CatalogItem.TYPE_SINGLE_PRODUCT); // Устанавливаем значение 6
                    }
                }));
    }

    /**
     * Walks the displayed categories in order, emitting a header, its simple constructors, its
     * products not in the stop list, and a divider. i becomes each item's category number.
     */
    public static List<CatalogItem> getCatalogItems(boolean isBigCardEnabled) {
        List<CatalogItem> catalogItems = new ArrayList<>();
        List<Integer> stopListItems = Settings.getProductsInStop();
        // Reads mCategories directly rather than through getMenuItems.
        List<Category> displayedCategories = mCategories.stream().filter(Category::isDispayOnMainScreen).collect(Collectors.toList());

        for (int i = 0; i < displayedCategories.size(); i++) {
            Category category = displayedCategories.get(i);
            category.setItemType(CatalogItem.TYPE_CATEGORY); // category header
            category.setCategoryID(category.getId());
            category.setCategoryNumber(i);
            catalogItems.add(category);

            for (ConstructorSimple constructorSimple : category.getConstructorSimpleList()) {
                constructorSimple.setItemType(CatalogItem.TYPE_CONSTRUCTOR); // simple constructor
                constructorSimple.setCategoryNumber(i);
                catalogItems.add(constructorSimple);
            }
            for (ProductItem productItem : category.getProductItemList()) {
                // Types are reassigned on every call, so a single-product marking from an earlier
                // big-card build is cleared before regrouping.
                if (productItem.isShowAsButton()) {
                    productItem.setItemType(CatalogItem.TYPE_PRODUCT_BUTTON); // product shown as button
                } else {
                    productItem.setItemType(CatalogItem.TYPE_PRODUCT); // regular product
                }
                productItem.setCategoryID(category.getId());
                productItem.setCategoryNumber(i);
                // Stopped products still get their type and IDs written, but are not added to the
                // result.
                if (!stopListItems.contains(productItem.getId())) {
                    catalogItems.add(productItem);
                }

            }
            // spacer after each category
            CatalogItem spaceItem = new CatalogItem(CatalogItem.TYPE_DIVIDER, category.getId(), i);
            catalogItems.add(spaceItem);

        }

        // The odd-count retyping runs only for the big-card layout, after the full list is built,
        // so stopped products and button products do not affect the count.
        if (isBigCardEnabled) {
            Map<Integer, Map<Integer, List<CatalogItem>>> groupedItems = filterAndGroupByCategoryAndId(catalogItems);
            setLastItemType(groupedItems);
        }
        return catalogItems;
    }

    public static List<OrderInfo> getOrders() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        return orders;
    }

    public static OrderInfo getOrderById(int id) {
        return getOrders().stream()
                .filter(order -> order.getId() == id)
                .findFirst()
                .orElse(null);
    }

    /**
     * Stores the list as given; a null is later replaced by an empty list in getOrders.
     */
    public static void setOrders(List<OrderInfo> list) {
        orders = list;
    }
    public static void setRegions(List<Region> regions) {
        Repository.regions = regions;
    }

    public static void setModGroupList(List<ModGroupItem> modGroupItemsList) {
        Repository.modGroupItemsList = modGroupItemsList;
    }

    public static void setModsList(List<ModItem> modItemsList) {
        Repository.modItemsList = modItemsList;
    }

    public static void setPromoItemsList(List<ProductItem> promoItemsList) {
        Repository.promoItemsList = promoItemsList;
    }

    public static Address getSelectedAddressOrLast(Context context) {
        // попробовать вернуть выбранный адрес, либо последний в списке, либо null
        List<Address> addressList = Settings.getAddressList(context);
        // Prefers the first address flagged as selected. Otherwise it takes the last one in the
        // list, and it gives null for an empty list.
        Optional<Address> selectedAddress = addressList.stream()
                .filter(Address::isSelected)
                .findFirst();

        if (selectedAddress.isPresent()) {
            return selectedAddress.get();
        } else if (!addressList.isEmpty()) {
            return addressList.get(addressList.size() - 1);
        } else {
            return null;
        }
    }
    public static CreditCard getSelectedCard() {
        return selectedCard;
    }

    public static void setSelectedCard(CreditCard card) {
        Repository.selectedCard = card;
    }

    public static List<CreditCard> getUserCards() {
        return userCards;
    }

    public static void setUserCards(List<CreditCard> cardList) {
        Repository.userCards = cardList;
    }

    /**
     * Returns the last card in the stored list, or null when no cards are set or the list is
     * empty.
     */
    public static CreditCard getLastSavedCard() {
        if (userCards == null || userCards.isEmpty()) return null;
        else return userCards.get(userCards.size() - 1);
    }
}
