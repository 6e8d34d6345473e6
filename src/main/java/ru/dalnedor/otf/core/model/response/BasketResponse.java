/*
 * Describes the basket state returned by the server: region, promo code, product, constructor,
 * additional and accessory items, price figures both as numbers and as ready-made text, an alert
 * flag with its message, and gifts the user may pick. Gson fills each field from the JSON key
 * named in its annotation. Only totalPrice has a setter, so it is the one value a caller can
 * change after parsing. Status and error fields come from CommonResult.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.model.AdditionalCategory;
import ru.dalnedor.otf.core.model.BasketConstructor;
import ru.dalnedor.otf.core.model.BasketProduct;
import ru.dalnedor.otf.core.model.ProductItem;

public class BasketResponse extends CommonResult {
    // ИД региона
    @SerializedName("idRegionDelivery")
    @Expose
    private int regionID;
    // Промо код
    @SerializedName("promoCode")
    @Expose
    private String promoCode;
    // Позиции положенные в корзину
    @SerializedName("productItems")
    @Expose
    private List<BasketProduct> products;
    // Констуркторы положенные в корзину
    @SerializedName("constructorItems")
    @Expose
    private List<BasketConstructor> constructors;
    // Дополнительные товары (соусы, напитки)
    @SerializedName("additionalProductItems")
    @Expose
    private List<AdditionalCategory> additionalProducts;
    // Аксессуары в корзине
    @SerializedName("accessories")
    @Expose
    private List<BasketProduct> accessoryItems;
    // Полная стоимость
    @SerializedName("totalPrice")
    @Expose
    private float totalPrice;
    // Полная стоимость
    @SerializedName("totalPriceDescription")
    @Expose
    private String totalPriceDescription;
    // Скидка
    @SerializedName("discountSum")
    @Expose
    private String discountSum;
    // Стоимость доставки
    @SerializedName("deliveryPriceDescription")
    @Expose
    private String deliveryPriceDescription;
    // Если true, показывам алерт, добавляем в текст строку Message
    @SerializedName("showAlert")
    @Expose
    private boolean showAlert;
    // Сообщение для пользователя
    @SerializedName("message")
    @Expose
    private String message;
    // Количество бонусов за заказ
    @SerializedName("bonussesCountDescription")
    @Expose
    private String bonusesCount;
    // Минимальная сумма заказа, по достижении которой курьер привезет его бессплатно.
    @SerializedName("noDeliveryPrice")
    @Expose
    private float noDeliveryPrice;
    // Подарки которые можно выбрать к заказу
    @SerializedName("selectableGifts")
    @Expose
    private List<ProductItem> selectableGifts;

    /**
     * Only products and constructors start as empty lists; additionalProducts, accessoryItems and
     * selectableGifts stay null unless the JSON carries their keys, so check those three for null.
     * The strings default to null, while regionID, totalPrice and noDeliveryPrice default to 0.
     */
    public BasketResponse() {
        super();
        products    =new ArrayList<>();
        constructors=new ArrayList<>();
    }

    @Override
    public String toString() {
        // Covers every field except accessoryItems, then the inherited status fields; each list is
        // printed through its own toString.
        return "BasketResponse{" +
                "regionID=" + regionID +
                ", promoCode='" + promoCode + '\'' +
                ", products=" + products +
                ", constructors=" + constructors +
                ", additionalProducts=" + additionalProducts +
                ", totalPrice=" + totalPrice +
                ", totalPriceDescription=" + totalPriceDescription +
                ", discountSum=" + discountSum +
                ", deliveryPrice='" + deliveryPriceDescription + '\'' +
                ", showAlert=" + showAlert +
                ", message='" + message + '\'' +
                ", bonusesCount='" + bonusesCount + '\'' +
                ", noDeliveryPrice=" + noDeliveryPrice +
                ", selectableGifts=" + selectableGifts +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public List<BasketProduct> getAccessoryItems() {
        return accessoryItems;
    }

    public List<AdditionalCategory> getAdditionalProducts() {
        return additionalProducts;
    }

    /**
     * Returns the text sent under "bonussesCountDescription", a description string rather than a
     * number.
     */
    public String getBonusesCount() {
        return bonusesCount;
    }

    public List<BasketConstructor> getConstructors() {
        return constructors;
    }

    public String getDeliveryPriceDescription() {
        return deliveryPriceDescription;
    }

    public String getDiscountSum() {
        return discountSum;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Threshold read from "noDeliveryPrice" and held as a float, while UpdateBasketResult reads
     * the same key as an int.
     */
    public float getNoDeliveryPrice() {
        return noDeliveryPrice;
    }

    public List<BasketProduct> getProducts() {
        return products;
    }

    public String getPromoCode() {
        return promoCode;
    }

    /**
     * Region identifier read from "idRegionDelivery"; stays 0 when the key is absent.
     */
    public int getRegionID() {
        return regionID;
    }

    public List<ProductItem> getSelectableGifts() {
        return selectableGifts;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public String getTotalPriceDescription() {
        return totalPriceDescription;
    }

    public boolean isShowAlert() {
        return showAlert;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }
}
