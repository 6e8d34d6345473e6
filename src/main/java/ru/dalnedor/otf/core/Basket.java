/*
 * Holds the client-side cart for one order: ordinary goods with modifiers, additional goods,
 * accessories and constructor builds, plus totals, promo, delivery and session data. Add, remove
 * and set-count methods edit these lists locally and log additions to the statistics repository.
 * update(BasketResponse) merges the server's totals and item lists back into the same lists.
 * getBasketObject and the get...Json methods turn the lists into outgoing payloads. Ordinary rows
 * are matched by product id plus modifier set, additional goods and accessories by product id, and
 * constructor builds by their temp product id; clear() empties everything and issues a new session
 * id.
 */
package ru.dalnedor.otf.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.koin.java.KoinJavaComponent;

import ru.dalnedor.otf.core.model.AdditionalCategory;
import ru.dalnedor.otf.core.model.AdditionalProduct;
import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.model.BasketConstructor;
import ru.dalnedor.otf.core.model.BasketItem;
import ru.dalnedor.otf.core.model.BasketObject;
import ru.dalnedor.otf.core.model.BasketProduct;
import ru.dalnedor.otf.core.model.ConstructorItem;
import ru.dalnedor.otf.core.model.DeliveryType;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.model.ProductItemSimple;
import ru.dalnedor.otf.core.model.ProductType;
import ru.dalnedor.otf.core.model.Region;
import ru.dalnedor.otf.core.model.Section;
import ru.dalnedor.otf.core.model.SectionCell;
import ru.dalnedor.otf.core.model.SimpleModItem;
import ru.dalnedor.otf.core.model.response.BasketResponse;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.StatisticsRepository;
import ru.dalnedor.otf.data.model.PickupPoint;

public class Basket {
    /**
     * Constructor builds keyed by getTempIdProduct. The same instance can appear several times
     * when addConstructorItem is called with a count, because it is appended once per unit.
     */
    private List<ConstructorItem> constructorsList;

    /**
     * Accessory rows. updateAccessories pairs them with server rows by product id and removes
     * leftovers by the row's own id.
     */
    private List<BasketItem> accessories;
    /**
     * Ordinary goods rows, one per product id and modifier combination. Each row carries a random
     * generated id that updateProducts uses to pair it with the server's rows.
     */
    private List<BasketItem> mBasketList;
    /**
     * Additional goods rows. There is at most one row per product id, because addAdditionalProduct
     * merges on product id alone.
     */
    private List<BasketItem> mBasketAdditionProductList;
    /**
     * Catalogue of additional products offered by the server, grouped by category. It supplies
     * prices in setSupplyAdditionalProductsList and candidates in getProductsForPopupDialog.
     */
    private List<AdditionalCategory> supplyAdditionalProductsList;

    /**
     * An empty string means no promo code, and getBasketObject sends the code only when it is
     * non-empty.
     */
    private String promoCode = "";
    private String discountSum;
    private boolean promoCodeApplied;
    private String giftMessage = "";
    /**
     * This total and the related descriptions are copied from the server in update() and are never
     * computed locally; clear() zeroes them.
     */
    private float totalPrice = 0.0f;
    private String totalPriceDescription;
    private String deliveryPriceDescription = "";
    private float totalItemsCost;
    private DeliveryType deliveryType;
    /**
     * Boxed so that null can stand for no chosen delivery time.
     */
    private Long deliveryTimeTimestamp;
    private Address deliveryAddress;
    private PickupPoint pickupPoint;
    private String userPhone;
    /**
     * Defaults to 1, and clear() restores 1.
     */
    private int instrumentsCount = 1;
    /**
     * Created lazily by getSessionID and replaced by clear().
     */
    private String sessionID;
    private Region region;

    private final StatisticsRepository statisticsRepository;
    {
        // Resolved from Koin while the object is built, so Koin must already be started before any
        // Basket is constructed. Instance initializers run before the constructor body.
        statisticsRepository = KoinJavaComponent.get(StatisticsRepository.class);
    }

    {
        accessories = new ArrayList<>();
    }

    /**
     * Log tag shared by the debug output in this class.
     */
    private final String TAG_TEST = "otf_basket";

    /**
     * Reads the saved phone and delivery preference once at construction. A stored delivery type
     * of 2 selects PICKUP and any other value selects DELIVERY. Later changes to the settings
     * reach this instance only through the setters.
     */
    public Basket(Context context){
        mBasketAdditionProductList = new ArrayList<>();
        supplyAdditionalProductsList = new ArrayList<>();
        constructorsList = new ArrayList<>();

        userPhone = Settings.getUserPhone(context);

        mBasketList = new ArrayList<>();
        if(ParametersManager.getDeliveryType(context) == 2){
            deliveryType = DeliveryType.PICKUP;
        }else{
            deliveryType = DeliveryType.DELIVERY;
        }
    }

    /**
     * Totals are copied first, then the catalogue is stored. setSupplyAdditionalProductsList
     * therefore reprices the additional rows as they stood before this response.
     * updateAdditionalProducts then applies the server's counts and prices on top.
     */
    public void update(BasketResponse basketResponse){
        totalPrice = basketResponse.getTotalPrice();
        totalPriceDescription = basketResponse.getTotalPriceDescription();
        deliveryPriceDescription = basketResponse.getDeliveryPriceDescription();
        totalItemsCost = basketResponse.getNoDeliveryPrice();
        discountSum = basketResponse.getDiscountSum();
        setSupplyAdditionalProductsList(basketResponse.getAdditionalProducts());
        updateProducts(basketResponse.getProducts());
        updateAdditionalProducts(basketResponse.getAdditionalProducts());
        updateAccessories(basketResponse.getAccessoryItems());
    }

    /**
     * Besides keeping the point, this writes its stop list into Settings using the application
     * context taken from Koin. Passing null clears both the field and the stored stop list.
     */
    public void setPickupPoint(PickupPoint pickupPoint){
        this.pickupPoint = pickupPoint;
        Context context = KoinJavaComponent.get(Application.class);
        if(pickupPoint != null){
            Settings.setStopList(pickupPoint.getStopList(), context);
        }else{
            Settings.setStopList(null, context);
        }
    }

    /**
     * Generated on first use and stable until clear(), so every payload built for one order
     * carries the same session id.
     */
    public String getSessionID() {
        if (sessionID == null) {
            sessionID = UUID.randomUUID().toString();
        }
        return sessionID;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers change the basket.
     */
    public List<ConstructorItem> getConstructorsList(){
        if (constructorsList == null) {
            constructorsList = new ArrayList<>();
        }
        return constructorsList;
    }

    // одна конструкция
    public void addConstructorItem(ConstructorItem constructorItem){
        // Appends and logs exactly one build. There is no merging with an existing entry that has
        // the same temp id, unlike addConstructorProduct.
        getConstructorsList().add(constructorItem);
        statisticsRepository.logConstructorAddedToCart(constructorItem);
    }

    //несколько конструкций
    public void addConstructorItem(ConstructorItem constructorItem, final int count){
        // The same instance is appended count times. For example, count 3 produces three list
        // entries that share state; getCountProducts counts all three, and
        // getListConstructorProducts shows three rows.
        for (int i = 0; i < count; i++) {
            getConstructorsList().add(constructorItem);
            statisticsRepository.logConstructorAddedToCart(constructorItem);
        }
    }

    /**
     * Null is stored as an empty list so the loops below and getProductsForPopupDialog can iterate
     * without a check.
     */
    public void setSupplyAdditionalProductsList(List<AdditionalCategory> supplyAdditionalProductsList) {
        if (supplyAdditionalProductsList == null) {
            this.supplyAdditionalProductsList = new ArrayList<>();
        } else {
            this.supplyAdditionalProductsList = supplyAdditionalProductsList;
        }

        // проставляем цены
        for (BasketItem additionalProduct : getListAdditionalGoods()) {
            for (AdditionalCategory additionalCategory : this.supplyAdditionalProductsList) {
                int productId = additionalProduct.productItem.getId();
                for (ProductItemSimple product : additionalCategory.getProductList()) {
                    if (product.getId() == productId) {
                        additionalProduct.setTotalPrice(product.getPriceDescription());
                        break;
                    }
                }
            }
        }
    }

    public List<AdditionalCategory> getSupplyAdditionalProductsList() {
        if (supplyAdditionalProductsList == null) {
            supplyAdditionalProductsList = new ArrayList<>();
        }
        return supplyAdditionalProductsList;
    }

    /**
     * Reads comma-separated ids from parameters and returns the catalogue products with those ids,
     * in catalogue order. For "12,40" the size-2 case keeps products with id 12 or 40; if none
     * match, the result is an empty list. It returns null when the setting is null or empty, holds
     * more than three ids, or contains a value that does not parse.
     */
    public List<AdditionalProduct> getProductsForPopupDialog(Context context) {
        List<AdditionalProduct> resultProducts = null;
        List<AdditionalProduct> allProducts = new ArrayList<>();

        // Reads the field directly; the constructor and setSupplyAdditionalProductsList both leave
        // it non-null.
        for (AdditionalCategory category : supplyAdditionalProductsList) {
            allProducts.addAll(category.getProductList());
        }

        String productsIds = ParametersManager.getAdditionalProductsIds(context);

        if (productsIds != null && !ParametersManager.getAdditionalProductsIds(context).isEmpty()) {
            try {
                // parseInt runs lazily inside each filter during collect, so a bad entry such as "
                // 40" (leading space) throws NumberFormatException there. The exception is caught
                // below, leaving the result null.
                String[] productId = ParametersManager.getAdditionalProductsIds(context).split(",");

                switch (productId.length) {
                    case 1:
                        resultProducts = allProducts
                                .stream()
                                .filter(product -> product.getId() == Integer.parseInt(productId[0]))
                                .collect(Collectors.toList());
                        break;

                    case 2:
                        resultProducts = allProducts
                                .stream()
                                .filter(product -> (product.getId() == Integer.parseInt(productId[0])) ||
                                        (product.getId() == Integer.parseInt(productId[1])))
                                .collect(Collectors.toList());
                        break;

                    case 3:
                        resultProducts = allProducts
                                .stream()
                                .filter(product -> (product.getId() == Integer.parseInt(productId[0])) ||
                                        (product.getId() == Integer.parseInt(productId[1])) ||
                                        (product.getId() == Integer.parseInt(productId[2])))
                                .collect(Collectors.toList());
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultProducts;
    }

    /**
     * Lazily creates the list and returns the live instance.
     */
    public List<BasketItem> getListGoods() {
        if (mBasketList == null) {
            mBasketList = new ArrayList<>();
        }
        return mBasketList;
    }

    /**
     * Lazily creates the list and returns the live instance. setSupplyAdditionalProductsList
     * iterates through this getter.
     */
    public List<BasketItem> getListAdditionalGoods() {
        if (mBasketAdditionProductList == null) {
            mBasketAdditionProductList = new ArrayList<>();
        }
        return mBasketAdditionProductList;
    }

    /**
     * Wraps the simple item in a ProductItem and delegates. A null argument fails immediately with
     * a labelled NullPointerException.
     */
    public void addProduct(ProductItemSimple productItem, int count) {
        if (productItem != null) {
            addProduct(new ProductItem(productItem), count);
        } else {
            throw new NullPointerException("Basket: add product == null");
        }
    }

    // добавить в корзину простые позиции
    public void addProduct(ProductItem product, int count) {
        // The initial total is unit price times count. For a new row it is replaced below by the
        // per-unit price including modifiers. A merged row keeps its existing total.
        BasketItem basketItem = new BasketItem(product, count, Utils.formatMoney(product.getPrice() * count));

        // Logs one event per unit before the merge check, so additions that merge into an existing
        // row are logged too.
        for (int i = 0; i < count; i++) {
            statisticsRepository.logProductAddedToCart(product);
        }

        // Merges into a row with the same product id and an equal modifier set by adding to its
        // count. The minimal count is not applied on this path, and no new generated id is issued.
        for (int i = 0; i < mBasketList.size(); i++) {
            BasketItem currentItem = mBasketList.get(i);

            if (currentItem.productItem.getId() == product.getId() &&
                    currentItem.isEqualsModifiers(product.getSelectedModifiers())) {
                currentItem.count = currentItem.count + count;
                return;
            }
        }

        // The random int is the key updateProducts matches against the server's generated id.
        // removeProductById(int) also compares it.
        basketItem.setId(new Random().nextInt());
        basketItem.setModifiersList(product.getSelectedModifiers());
        // Raises the quantity to the product's minimum. For example, adding 1 of a product with
        // minimal count 3 creates a row with count 3.
        basketItem.setCount(Math.max(count, product.getMinimalCount()));

        // Sums the modifier surcharges for one unit. For example, price 200 with modifiers 2×30
        // and 1×15 gives 200 + 75 = 275, which is formatted as the row price and not multiplied by
        // the row count.
        float modifiersPrice = 0f;
        for(SimpleModItem modifier : basketItem.getModifiersList()){
            modifiersPrice += modifier.getCount() * modifier.getPrice();
        }
        basketItem.setTotalPrice(Utils.formatMoney(product.getPrice() + modifiersPrice));

        // Builds one line per selected modifier, appending " ×n" only when n exceeds 1. Modifiers
        // A×2 and B×1 give "A ×2\nB\n".
        StringBuilder description = new StringBuilder();
        for(SimpleModItem modifier: product.getSelectedModifiers()){
            description.append(modifier.getName());
            if(modifier.getCount() > 1){
                description.append(" ×").append(modifier.getCount());
            }
            description.append("\n");
        }

        basketItem.setDescription(description.toString());

        mBasketList.add(basketItem);
    }

    // добавить в список аксессуаров
    public void addAccessory(ProductItem product, int count) {
        // Same flow as addProduct, including per-unit logging, merge rules, minimum count and
        // per-unit price. No generated id or description is set.
        BasketItem basketItem = new BasketItem(product, count, Utils.formatMoney(product.getPrice() * count));

        for (int i = 0; i < count; i++) {
            statisticsRepository.logProductAddedToCart(product);
        }

        // Merges on product id plus equal modifier set and returns without applying the minimal
        // count.
        for (int i = 0; i < accessories.size(); i++) {
            BasketItem currentItem = accessories.get(i);

            if (currentItem.productItem.getId() == product.getId() &&
                    currentItem.isEqualsModifiers(product.getSelectedModifiers())) {
                currentItem.count += count;
                return;
            }
        }

        // setId is not called here, so the row keeps whatever id BasketItem gives it.
        // removeAccessoryById and updateAccessories compare that id.
        basketItem.setModifiersList(product.getSelectedModifiers());
        basketItem.setCount(Math.max(count, product.getMinimalCount()));
        float modifiersPrice = 0f;
        for(SimpleModItem modifier : basketItem.getModifiersList()){
            modifiersPrice += modifier.getCount() * modifier.getPrice();
        }
        basketItem.setTotalPrice(Utils.formatMoney(product.getPrice() + modifiersPrice));
        accessories.add(basketItem);
    }

    // добавить дополнительные позиции
    public void addAdditionalProduct(ProductItem product, int count) {
        // Price for this call only: unit price times the count being added.
        String totalPrice = Utils.formatMoney(product.getPrice() * count);
        Log.d(TAG_TEST, "totalPriceProduct: " + totalPrice);

        BasketItem additionProductItem = new BasketItem(product, count, totalPrice);

        // Logs one additional-product event per unit, before any merge.
        for (int i = 0; i < count; i++) {
            statisticsRepository.logAdditionalProductAddedToCart(product);
        }

        int id = product.getId();

        Log.d(TAG_TEST, "В корзине добавок уже элементов: " +
                mBasketAdditionProductList.size() + ". Добавить надо id: " + id);

        // Merges on product id alone, ignoring modifiers. On a merge the total price is
        // overwritten with this call's price. For example, adding 1 at price 50 to a row of 2
        // leaves count 3 with a total formatted from 50.
        for (int i = 0; i < mBasketAdditionProductList.size(); i++) {
            BasketItem currentItem = mBasketAdditionProductList.get(i);
            ProductItem currentProduct = currentItem.productItem;
            int currentProductId = currentProduct.getId();
            if (currentProductId == id) {
                Log.d(TAG_TEST, "Найден продукт в корзине с идентификатором: " + currentProductId);
                currentItem.count = currentItem.count + count;
                currentItem.setTotalPrice(totalPrice);
                return;
            }
        }

        // The minimal count is applied only when a new row is created.
        additionProductItem.setCount(Math.max(count, product.getMinimalCount()));

        mBasketAdditionProductList.add(additionProductItem);
        Log.d(TAG_TEST, "В корзине дополнительных продуктов уже элементов: " +
                mBasketAdditionProductList.size());
    }

    /**
     * Wraps the simple item and tags it ADDITIONAL_PRODUCT before delegating, so the row's
     * ProductItem carries that type.
     */
    public void addAdditionalProduct(ProductItemSimple product, int count) {
        ProductItem productItem = new ProductItem(product);
        productItem.setProductType(ProductType.ADDITIONAL_PRODUCT);

        addAdditionalProduct(productItem, count);
    }

    // удалить продукт полностью (во всех вариациях) по идентификатору
    public void removeProductById(int id) {
        // Returns early only when the goods list is null.
        if (mBasketList == null) {
            return;
        }

        // позиции с таким сгенерированным идентификатором
        mBasketList.removeIf(bi -> bi.getId() == id);

        // items конструктора
        constructorsList.removeIf(ci -> ci.getTempIdProduct() == id);

        // простые позиции
        mBasketList.removeIf(bi -> bi.productItem.getId() == id);
    }

    // удалить дополнительную позицию по идентификатору
    public void removeAdditionalProductById(int id) {
        // Removes every additional row with this product id.
        mBasketAdditionProductList.removeIf(bi -> bi.productItem.getId() == id);
        Log.d("DBG", "removeAdditionalProductById: ");
    }

    // удалить аксессуар
    public void removeAccessoryById(int id) {
        // Compares the BasketItem's own id, not the product id.
        accessories.removeIf(item -> item.getId() == id);
    }

    // удалить продукт по идентификатору с определённым набором модификаторов
    public void removeProductByIdWithModifiers(int id, List<SimpleModItem> modifiers) {
        if (mBasketList == null) {
            return;
        }

        // Targets rows whose product id matches and whose modifier set equals the given one. Rows
        // with the same product but different modifiers stay.
        for (int i = 0; i < mBasketList.size(); i++) {
            BasketItem basketItem = mBasketList.get(i);
            if (basketItem.productItem.getId() == id &&
                    basketItem.isEqualsModifiers(modifiers)) {
                mBasketList.remove(i);
            }
        }
    }

    // очистить корзину
    public void clear() {
        // Lists are cleared in place, so list references obtained earlier from the getters stay
        // attached to this basket. Delivery type, address, pickup point, delivery time, phone and
        // discount sum are not reset here.
        getListGoods().clear();
        getListAdditionalGoods().clear();
        // Cleared in place, like the other lists, so the accessory methods keep working after an
        // order.
        accessories.clear();
        getConstructorsList().clear();
        region = null;
        promoCode = "";
        promoCodeApplied = false;
        totalPrice = 0.0f;

        totalPriceDescription = "";
        deliveryPriceDescription = "";
        giftMessage = "";
        totalItemsCost = 0.0f;
        instrumentsCount = 1;
        // A fresh id is issued so the next order does not reuse the previous session id.
        sessionID = UUID.randomUUID().toString();
    }

    //получение количества добавленных в корзину товаров
    public int getCountProducts() {
        // Counts rows, not quantities, and leaves out accessories. One goods row with count 5 adds
        // 1 here; getCountItems sums quantities instead.
        return mBasketList.size() +
                mBasketAdditionProductList.size() +
                getConstructorsList().size();
    }

    // получить количество позиций по идентификатору
    public int getCountProductItemsById(int id) {
        // Returns the count of the first goods row with this product id. When a product appears in
        // two modifier variants, only the earlier row's count is returned. updateProducts relies
        // on zero meaning no row exists.
        for (BasketItem basketItem : mBasketList) {
            if (basketItem.productItem.getId() == id) {
                return basketItem.count;
            }
        }
        return 0;
    }

    public int getCountAccessoriesItemsById(int id){
        // Returns the count of the first accessory row with this product id, or 0 when there is
        // none. updateAccessories uses 0 to decide whether to add.
        for (BasketItem item : accessories) {
            if(item.productItem.getId() == id){
                return item.count;
            }
        }
        return 0;
    }
    // установить количество позиций для продукта по id
    public void setProductCountByID(int id, int count) {
        // Searches goods by product id first. Only if no goods row matches does it search
        // constructors by temp id. In either list only the first match changes: count 0 removes
        // it, and any other value is stored as given, without applying the minimal count.
        for (int i = 0; i < mBasketList.size(); i++) {
            BasketItem basketItem = mBasketList.get(i);
            if (basketItem.productItem.getId() == id) {
                if (count == 0) {
                    mBasketList.remove(i);
                } else {
                    mBasketList.get(i).setCount(count);
                }
                return;
            }
        }

        // Fallback pass over constructor builds, keyed by temp id.
        for (int i = 0; i < constructorsList.size(); i++) {
            ConstructorItem constructorItem = constructorsList.get(i);
            if (constructorItem.getTempIdProduct() == id) {
                if (count == 0) {
                    constructorsList.remove(i);
                } else {
                    constructorsList.get(i).setCount(count);
                }
                return;
            }
        }
    }

    public void setAccessoryCountByID(int id, int count){
        // Same rule for accessories: the first row with this product id is removed when count is
        // 0, otherwise its count is replaced.
        for (int i = 0; i < accessories.size(); i++) {
            if(accessories.get(i).productItem.getId() == id){
                if(count == 0) {
                    accessories.remove(i);
                }else{
                    accessories.get(i).setCount(count);
                }
                return;
            }
        }
    }

    public void setAdditionalProductCountByID(int id, int count) {
        // Same rule for additional rows: the first row with this product id is removed when count
        // is 0, otherwise its count is replaced.
        for (int i = 0; i < mBasketAdditionProductList.size(); i++) {
            BasketItem basketItem = mBasketAdditionProductList.get(i);
            if (basketItem.productItem.getId() == id) {
                if (count == 0) {
                    mBasketAdditionProductList.remove(i);
                } else {
                    mBasketAdditionProductList.get(i).setCount(count);
                }
                return;
            }
        }
    }

    // получить количество дополнительных позиций по идентификатору
    public int getCountAdditionalProductItemsById(int idProduct) {
        Log.d(TAG_TEST, "begin getCountAdditionalProductItemsById");
        // Additional rows are unique per product id, so the first match is the only one.
        for (BasketItem item : mBasketAdditionProductList) {
            if (item.productItem.getId() == idProduct) {
                return item.count;
            }
        }
        return 0;
    }

    // получить информационную строку с суммарным количеством продуктов в корзине
    public String getTextCountProducts() {
        // Chooses the Russian noun ending from the total quantity. Counts 1 to 20: 1 gives "1
        // товар", 2 to 4 add "а", 5 to 20 add "ов". Above 20 only the last digit decides: 21 gives
        // "21 товар", 22 gives "22 товара", 25 gives "25 товаров".
        int countItems = getCountItems();

        // Zero or fewer items yields an empty string rather than a phrase.
        if (countItems <= 0) return "";

        String result = countItems + " товар";

        if (countItems > 0 && countItems <= 20) {

            if (countItems == 2 || countItems == 3 || countItems == 4) {
                result += "а";
            }

            if (countItems > 4) {
                result += "ов";
            }

        } else if (countItems > 20) {

            int absCount = Math.abs(countItems);
            int lastDigit = 0;

            // Takes the last two digits, then the last of those. For 125 this gives 25, then 5, so
            // the ending is "ов"; for 112 it gives 12, then 2, so the ending is "а".
            int lastTwoDigits = Math.abs((absCount % 100));
            lastDigit = Math.abs((lastTwoDigits % 10));

            if (lastDigit == 2 || lastDigit == 3 || lastDigit == 4) {
                result += "а";
            }

            if (lastDigit > 4) {
                result += "ов";
            }
        }

        return result;
    }
    // сформировать корзину для отправки
    public BasketObject getBasketObject() {
        // Assembles the outgoing order from the session id, delivery settings, customer data,
        // promo code and all four item lists.
        BasketObject basketObject = new BasketObject();

        basketObject.setSessionID(getSessionID());
        // Sends the enum ordinal, so reordering DeliveryType constants changes the id the server
        // receives.
        basketObject.setDeliveryWayID(getDeliveryType().ordinal());
        basketObject.setDeliveryTimeTimestamp(getDeliveryTimeTimestamp());
        // The name is read from Settings at call time, while the phone was captured when the
        // basket was constructed.
        basketObject.setName(Settings.getUserName());
        basketObject.setPhone(userPhone);
        // Region and street/house are attached only for DELIVERY. Each is skipped when null, so a
        // pickup order carries neither.
        if (getDeliveryType() == DeliveryType.DELIVERY) {
            if (getRegion() != null) {
                basketObject.setRegionID(getRegion().getId());
            }
            if (getDeliveryAddress() != null) {
                basketObject.setStreet(getDeliveryAddress().getStreet());
                basketObject.setHouse(getDeliveryAddress().getBuilding());
            }
        }

        if(!promoCode.isEmpty()){
            basketObject.setPromoCode(promoCode);
        }

        // Each goods row becomes one BasketProduct. Additional rows and accessories below are
        // converted the same way, and constructors become BasketConstructor entries.
        List<BasketProduct> products = new ArrayList<>();
        for (BasketItem basketItem : mBasketList) {
            products.add(new BasketProduct(basketItem));
        }
        basketObject.setProducts(products);

        List<BasketProduct> addProductsList = new ArrayList<>();
        for (BasketItem basketItem : getListAdditionalGoods()) {
            addProductsList.add(new BasketProduct(basketItem));
        }
        basketObject.setAdditionalProducts(addProductsList);

        List<BasketConstructor> constructors = new ArrayList<>();
        for (ConstructorItem constructorItem : getConstructorsList()) {
            BasketConstructor basketConstructor = new BasketConstructor(constructorItem);
            constructors.add(basketConstructor);
        }
        basketObject.setConstructors(constructors);

        // The list is null only after setAccessories(null); in that case a null accessory list is
        // sent.
        if (getAccessories() == null) {
            basketObject.setAccessoryItems(null);
        } else {
            List<BasketProduct> accessories = new ArrayList<>();
            for (BasketItem accessoryItem : getAccessories()) {
                accessories.add(new BasketProduct(accessoryItem));
            }
            basketObject.setAccessoryItems(accessories);
        }

        return basketObject;
    }

    // Получить JSON обычных позиций
    public JSONArray getProductsJson() {
        // Emits one json-simple object per goods row with id, count and a modifiers array of id,
        // count and name. The row's generated id is not written here.
        JSONArray productsList = new JSONArray();

        for (int i = 0; i < mBasketList.size(); i++) {
            BasketItem basketItem = mBasketList.get(i);

            JSONObject productItem = new JSONObject();
            productItem.put("id", basketItem.productItem.getId());
            productItem.put("count", basketItem.count);

            JSONArray modifierItems = new JSONArray();

            for(SimpleModItem simpleModItem : basketItem.getModifiersList()){
                JSONObject simpleModJson = new JSONObject();
                simpleModJson.put("id", simpleModItem.getId());
                simpleModJson.put("count", simpleModItem.getCount());
                simpleModJson.put("name", simpleModItem.getName());
                modifierItems.add(simpleModJson);
            }

            productItem.put("modifiers", modifierItems);

            productsList.add(productItem);
        }

        return productsList;
    }

    // Получить JSON конструкций
    @SuppressWarnings("unchecked")
    public JSONArray getConstructorsJson() {
        // For each build, "id" holds the temp id, "constructor_id" the build's own id, and "count"
        // its quantity. productItems lists only the selected cells of every section, with each
        // cell's count.
        JSONArray constructorsList = new JSONArray();

        Log.d(TAG_TEST, "В конструкторе элементов: " + getConstructorsList().size());

        for (ConstructorItem constructorItem : getConstructorsList()) {
            JSONObject constructorJsonItem = new JSONObject();
            constructorJsonItem.put("id", constructorItem.getTempIdProduct());
            constructorJsonItem.put("constructor_id", constructorItem.getId());
            constructorJsonItem.put("count", constructorItem.getCount());

            JSONArray items = new JSONArray();
            for (Section section : constructorItem.getSectionsList()) {
                for (SectionCell sectionCell : section.getCellsListOfSection()) {
                    if (sectionCell.isSelected()) {
                        JSONObject productCellItemJson = new JSONObject();
                        productCellItemJson.put("id", sectionCell.getId());
                        productCellItemJson.put("count", sectionCell.getCountProduct());
                        items.add(productCellItemJson);
                        Log.d(TAG_TEST, "Добавлен продукт");
                    }
                }
            }

            constructorJsonItem.put("productItems", items);

            constructorsList.add(constructorJsonItem);
        }

        return constructorsList;
    }

    // Получить JSON доп. позиций
    public JSONArray getAdditionalProductsJson() {
        // Additional rows are written with id and count only, without modifiers.
        JSONArray productsList = new JSONArray();

        for (BasketItem basketItem : mBasketAdditionProductList) {
            JSONObject productItem = new JSONObject();
            productItem.put("id", basketItem.productItem.getId());
            productItem.put("count", basketItem.count);
            productsList.add(productItem);
        }

        return productsList;
    }

    // Получить JSON аксессуаров
    public JSONArray getAccessoriesJson() {
        // Accessory rows are written with id and count only, without modifiers.
        JSONArray accessoriesList = new JSONArray();

        for (int i = 0; i < accessories.size(); i++) {
            BasketItem basketItem = accessories.get(i);

            JSONObject productItem = new JSONObject();
            productItem.put("id", basketItem.productItem.getId());
            productItem.put("count", basketItem.count);
            accessoriesList.add(productItem);
        }

        return accessoriesList;
    }
    //удалить продукт по идентификатору с определённым количеством
    public void removeProductById(int id, int count) {
        // Decrements the first goods row with this product id. If the result falls below the
        // product minimum or to zero, removeProductById(id) runs, removing every goods row with
        // that product id plus anything matched by that int as a generated id or constructor temp
        // id. For example, minimum 2 and count 3, minus 2, leaves 1, so the row is removed.
        for (int i = 0; i < mBasketList.size(); i++) {
            BasketItem currentItem = mBasketList.get(i);
            ProductItem currentProduct = currentItem.productItem;
            int currentProductId = currentProduct.getId();
            if (currentProductId == id) {
                Log.d(TAG_TEST, "Найден продукт в корзине с идентификатором: " + currentProductId);
                currentItem.count -= count;
                if (currentItem.count < currentProduct.getMinimalCount() || currentItem.count <= 0) {
                    removeProductById(id);
                }
                return;
            }
        }
    }

    // удалить продукт по идентификатору и конкретным модификаторам с определённым количеством
    public void removeProductByIdWithModifiers(int id, List<SimpleModItem> modifiers, int count){
        // Same decrement rule applied to one modifier variant. Removal goes through
        // removeProductByIdWithModifiers(id, modifiers), so other variants of the product remain.
        for (int i = 0; i < mBasketList.size(); i++) {
            BasketItem currentItem = mBasketList.get(i);
            ProductItem currentProduct = currentItem.productItem;

            int currentProductId = currentProduct.getId();
            if (currentProductId == id && currentItem.isEqualsModifiers(modifiers)) {
                currentItem.count -= count;

                if (currentItem.count < currentProduct.getMinimalCount() || currentItem.count <= 0) {
                    removeProductByIdWithModifiers(id, modifiers);
                }
                return;
            }
        }
    }

    // удалить дополнительный продукт по идентификатору и количеству
    public void removeProductByIdFromAdditionalProductsList(int id, int count) {
        // Only a result of zero or below triggers removal; the minimal count is not checked. For
        // example, count 3 minus 5 gives -2, and the row is removed.
        Log.d(TAG_TEST, "В корзине уже элементов: " +
                mBasketAdditionProductList.size() + ". Удалить надо " + id + " в количестве " + count);
        for (int i = 0; i < mBasketAdditionProductList.size(); i++) {
            BasketItem currentItem = mBasketAdditionProductList.get(i);
            ProductItem currentProduct = currentItem.productItem;
            int currentProductId = currentProduct.getId();
            if (currentProductId == id) {
                Log.d(TAG_TEST, "Найден продукт в корзине с идентификатором: " + currentProductId);
                currentItem.count -= count;
                if (currentItem.count <= 0) {
                    removeAdditionalProductById(id);
                }
                return;
            }
        }
    }

    // преобразовать корзину конструкторов к ProductItem
    public List<BasketItem> getListConstructorProducts() {
        // Builds fresh display rows from the constructor builds on every call. Edits to the
        // returned rows do not reach the builds.
        List<BasketItem> productsList = new ArrayList<>();
        for (ConstructorItem constructorItem : getConstructorsList()) {
            ProductItem productItem = new ProductItem();
            productItem.setId(constructorItem.getTempIdProduct());
            StringBuilder description = new StringBuilder();

            // The description lists the selected cells of every section, one per line, with " ×n"
            // when a cell's count exceeds 1.
            for(Section section : constructorItem.getSectionsList()){
                List<SectionCell> selectedButtons = section.getCellsListOfSection()
                        .stream()
                        .filter(SectionCell::isSelected)
                        .collect(Collectors.toList());

                if(selectedButtons.size() > 0){
                    for(SectionCell sectionCell : selectedButtons){
                        description.append(sectionCell.getName());

                        if(sectionCell.getCountProduct() > 1){
                            description.append(" ×").append(sectionCell.getCountProduct());
                        }
                        description.append("\n");
                    }
                }
            }

            productItem.setName(constructorItem.getTextStart());
            productItem.setImgUrl(constructorItem.getImgUrl());
            // The unit price is the build's computed sum. The row total is count times that sum:
            // count 2 with sum 350 gives 700 before formatting.
            productItem.setPrice(constructorItem.computeTotalSum());
            BasketItem basketItem = new BasketItem();
            basketItem.productItem = productItem;
            basketItem.count = constructorItem.getCount();
            basketItem.setTotalPrice(Utils.formatMoney(basketItem.count * basketItem.productItem.getPrice()));
            basketItem.setDescription(description.toString());
            productsList.add(basketItem);
        }

        return productsList;
    }
    // добавить продукт в корзину элементов конструктора
    public void addConstructorProduct(ProductItem product, int count) {
        // Only increases the count of an existing build with the same temp id. If none matches,
        // nothing is added and the count is ignored. A null product throws a labelled
        // NullPointerException.
        Log.d(TAG_TEST, "begin addConstructorProduct");
        if (product != null) {
            int productId = product.getId();

            List<ConstructorItem> constructorsList = getConstructorsList();
            Log.d(TAG_TEST, "В корзине товаров конструктора уже элементов: " +
                    constructorsList.size() + ". Добавить надо id: " + productId);

            for (int i = 0; i < constructorsList.size(); i++) {
                ConstructorItem currentItem = constructorsList.get(i);
                int currentProductId = currentItem.getTempIdProduct();
                if (currentProductId == productId) {
                    Log.d(TAG_TEST, "Найден продукт в корзине с идентификатором: " + productId);
                    currentItem.setCount(currentItem.getCount() + count);
                    return;
                }
            }

        } else {
            throw new NullPointerException("Basket: add product == null");
        }
    }

    // получить количество продуктов конструктора в корзине по идентификатору
    public int getCountConstructorProductItemsById(int idProduct) {
        Log.d(TAG_TEST, "begin getCountConstructorProductItemsById");
        // Returns the count of the first build with this temp id, or 0.
        for (ConstructorItem item : constructorsList) {
            if (item.getTempIdProduct() == idProduct) {
                return item.getCount();
            }
        }
        return 0;
    }

    // удалить продукт из корзины элементов конструктора с определённым количеством
    public void removeConstructorProduct(int productId, int quantity) {
        // Decrements the first build with this temp id. At zero or below it removes every entry
        // with that temp id, including duplicates appended by addConstructorItem with a count.
        List<ConstructorItem> constructorsList = getConstructorsList();
        Log.d(TAG_TEST, "В корзине уже элементов: " +
                constructorsList.size() + ". Удалить надо " + productId + " в количестве " + quantity);
        for (int i = 0; i < constructorsList.size(); i++) {
            ConstructorItem currentItem = constructorsList.get(i);
            int currentProductTempIdProduct = currentItem.getTempIdProduct();
            if (currentProductTempIdProduct == productId) {
                Log.d(TAG_TEST, "Найден продукт в корзине с идентификатором: " + productId);
                currentItem.setCount(currentItem.getCount() - quantity);
                if (currentItem.getCount() <= 0) {
                    removeConstructorProduct(productId);
                }
                return;
            }
        }
    }

    // удалить продукт из корзины элементов конструктора по идентификатору
    public void removeConstructorProduct(int id) {
        // Removes every build whose temp id matches.
        List<ConstructorItem> constructorsList = getConstructorsList();
        if (constructorsList == null) return;

        for (int i = 0; i < constructorsList.size(); i++) {
            ConstructorItem currentItem = constructorsList.get(i);
            int currentTempId = currentItem.getTempIdProduct();
            if (currentTempId == id) {
                // Stepping the index back after a removal makes the loop re-check the element that
                // shifted into this slot, so adjacent matches are all removed.
                constructorsList.remove(i--);
            }
        }
    }

    // получить количество всех позиций в корзине
    public int getCountItems() {
        // Sums quantities across goods, additional goods and constructor builds; accessories are
        // not included. Constructor counts come from getListConstructorProducts, which rebuilds
        // display rows on each call.
        int count = 0;
        for (BasketItem basketItem : mBasketList) {
            count = count + basketItem.count;
        }

        for (BasketItem basketItem : mBasketAdditionProductList) {
            count = count + basketItem.count;
        }

        for (BasketItem basketItem : getListConstructorProducts()) {
            count = count + basketItem.count;
        }

        return count;
    }

    // синхронизация продуктов обычной корзины
    public void updateProducts(List<BasketProduct> productsNew) {

        // обновляем позиции и цены
        List<Integer> listToDelete = new ArrayList<>();

        // Pairs each local row with a server row by generated id. On a match, the server's count,
        // price, modifiers, persistent flag and before-price overwrite the local values, and the
        // labelled continue skips queuing the row for deletion.
        basketItems: for (BasketItem basketItem : mBasketList) {
            for (BasketProduct basketProduct : productsNew) {
                if (basketItem.getId() == basketProduct.getGeneratedID()) {
                    basketItem.setCount(basketProduct.getCount());
                    basketItem.setTotalPrice(basketProduct.getPriceDescription());
                    basketItem.setModifiersList(basketProduct.getSelectedModifiers());
                    basketItem.setPersistent(basketProduct.isPersistent());
                    basketItem.setBeforePrice(basketProduct.getBeforePrice());
                    continue basketItems;
                }
            }
            // Rows with no server counterpart are queued by product id, not by generated id.
            listToDelete.add(basketItem.getProductItem().getId());
        }

        // Deletion is deferred until the loop ends because removing from mBasketList during the
        // for-each would throw ConcurrentModificationException.
        for (Integer id : listToDelete) {
            // removeProductById removes every row with this product id. An unmatched variant
            // therefore takes other variants of the same product with it, and the int is also
            // matched against generated ids and constructor temp ids.
            removeProductById(id);
        }

        // добавляем в корзину Basket новые позиции
        for (BasketProduct basketProduct : productsNew) {
            // A server product is added only when no goods row has its product id. Additions go
            // through addProduct, so each gets a fresh random generated id and is logged to
            // statistics.
            if (getCountProductItemsById(basketProduct.getId()) == 0) {

                // A named server row is rebuilt from the response itself. A nameless one is looked
                // up as a promo item and marked persistent; ids the repository does not know are
                // skipped.
                if (basketProduct.getName() != null && !basketProduct.getName().isEmpty()) {
                    addProduct(new ProductItem(basketProduct), basketProduct.getCount());
                } else {
                    ProductItem productItem = Repository.getPromoItemById(basketProduct.getId());
                    if (productItem != null) {
                        productItem.setPersistent(true);
                        addProduct(productItem, basketProduct.getCount());
                    }
                }
            }
        }
    }

    // синхронизация дополнительных продуктов
    public void updateAdditionalProducts(List<AdditionalCategory> additionalProductsListNew) {
        // A null list replaces the field with a new empty list rather than clearing it. References
        // obtained earlier from getListAdditionalGoods keep the old rows.
        if (additionalProductsListNew == null) {
            mBasketAdditionProductList = new ArrayList<>();
            return;
        }

        for (AdditionalCategory additionalCategory : additionalProductsListNew) {
            List<AdditionalProduct> productList = additionalCategory.getProductList();
            for (AdditionalProduct additionalProductItem : productList) {
                boolean isFound = false;
                // продукты с нулевым количеством пропускаются
                if (additionalProductItem.getCount() == 0) {
                    continue;
                }
                // Matches by product id, and the server's count and price description win. Rows
                // absent from the response are not removed here.
                for (int index = 0; index < mBasketAdditionProductList.size(); index++) {
                    BasketItem item = mBasketAdditionProductList.get(index);
                    if (additionalProductItem.getId() == item.getProductItem().getId()) {
                        item.setCount(additionalProductItem.getCount());
                        item.setTotalPrice(additionalProductItem.getPriceDescription());
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {
                    // Unmatched server items are added through addAdditionalProduct, which logs
                    // one event per unit.
                    addAdditionalProduct(new ProductItem(additionalProductItem), additionalProductItem.getCount());
                }
            }
        }
    }

    // синхронизация списка аксессуаров
    public void updateAccessories(List<BasketProduct> productsNew){
        // Null inputs are normalised so the loops below never see a null list.
        if(productsNew == null) productsNew = new ArrayList<>();
        // The field can be null after setAccessories(null), so it is recreated as an empty list
        // before iterating.
        if(accessories == null) accessories = new ArrayList<>();

        List<Integer> listToDelete = new ArrayList<>();

        // Matches by product id and copies the server's count, price and persistent flag.
        // Unmatched rows are queued by the BasketItem's own id, which is the key
        // removeAccessoryById compares.
        accessoryItems: for (BasketItem accessoryItem : accessories) {
            for (BasketProduct basketProduct : productsNew) {
                if (accessoryItem.productItem.getId() == basketProduct.getId()) {
                    accessoryItem.setCount(basketProduct.getCount());
                    accessoryItem.setTotalPrice(basketProduct.getPriceDescription());
                    accessoryItem.setPersistent(basketProduct.isPersistent());
                    continue accessoryItems;
                }
            }
            listToDelete.add(accessoryItem.getId());
        }

        // Removal happens after the loop to avoid modifying accessories while iterating it.
        for (Integer id : listToDelete) {
            removeAccessoryById(id);
        }

        // добавляем в корзину аксессуаров новые позиции
        for (BasketProduct basketProduct : productsNew) {
            // Server accessories with no local row are added, tagged ACCESSORY, through
            // addAccessory, which logs and applies the minimal count.
            if (getCountAccessoriesItemsById(basketProduct.getId()) == 0) {
                ProductItem productItem = new ProductItem(basketProduct);
                productItem.setProductType(ProductType.ACCESSORY);
                addAccessory(productItem, basketProduct.getCount());
            }
        }
    }

    // удаляем promo позиции
    public boolean removeBonusItems() {
        // A goods row counts as promo when Repository knows its product id as a promo item. The
        // result is true when at least one row was removed.
        List<Integer> listToDelete = new ArrayList<>();
        boolean result = false;

        // ищем индексы промо-позиций
        for (int i = 0; i < mBasketList.size(); i++) {
            ProductItem productItem = mBasketList.get(i).getProductItem();
            if (Repository.getPromoItemById(productItem.getId()) != null) {
                listToDelete.add(i);
            }
        }

        // удаляем с конца, чтобы не сдвигать ещё не удалённые индексы
        for (int j = listToDelete.size() - 1; j >= 0; j--) {
            // The int cast selects List.remove(int index). With the boxed Integer, remove(Object)
            // would be called instead, searching for an equal element rather than removing by
            // position.
            mBasketList.remove((int) listToDelete.get(j));
            result = true;
        }

        return result;
    }

    /**
     * Returns the live list, or null after setAccessories(null).
     */
    public List<BasketItem> getAccessories() {
        return accessories;
    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryPriceDescription() {
        return deliveryPriceDescription;
    }

    public Long getDeliveryTimeTimestamp() {
        return deliveryTimeTimestamp;
    }


    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public String getDiscountSum(){
        return discountSum;
    }


    public String getGiftMessage() {
        return giftMessage;
    }

    public int getInstrumentsCount() {
        return instrumentsCount;
    }

    public PickupPoint getPickupPoint() {
        return pickupPoint;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public Region getRegion() {
        return region;
    }

    public float getTotalItemsCost() {
        return totalItemsCost;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public String getTotalPriceDescription() {
        return totalPriceDescription;
    }

    public boolean isApplyPromoCode() {
        return promoCodeApplied;
    }

    public void setAccessories(List<BasketItem> accessories) {
        // Replaces the list wholesale. A null value is later turned into an empty list by
        // updateAccessories and sent as null by getBasketObject.
        this.accessories = accessories;
    }

    public void setApplyPromoCode(boolean applyPromoCode) {
        this.promoCodeApplied = applyPromoCode;
    }

    public void setDeliveryAddress(Address address) {
        this.deliveryAddress = address;
    }

    public void setDeliveryTimeTimestamp(Long deliveryTimeTimestamp) {
        this.deliveryTimeTimestamp = deliveryTimeTimestamp;
    }

    public void setDeliveryType(DeliveryType deliveryType) {
        // Changing the type affects getBasketObject: the delivery way id follows the ordinal, and
        // region and address are sent only for DELIVERY.
        this.deliveryType = deliveryType;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public void setInstrumentsCount(int instrumentsCount) {
        this.instrumentsCount = instrumentsCount;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setRegion(Region region) {
        this.region = region;
    }
}
