/*
 * Holds the server's answer to placing an order: the order id, the bank order code and payment
 * redirect link, bonuses to be credited, total price, ordered products and accessories, and the
 * delivery description. Every field except deliveryType is mapped from a JSON key named in its
 * annotation. deliveryType has no Gson annotations and the only setter. Status fields come from
 * CommonResult.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.model.ProductItemSimple;

public class CreateOrderResult extends CommonResult {
    // ИД заказа
    @SerializedName("id")
    @Expose
    private int ID;
    // Код заказа для платежа в банке
    @SerializedName("idOrderSB")
    @Expose
    private String idOrderSB;
    // Ссылка для редиректа при интернет платеже.
    @SerializedName("urlOnlinePaymentSB")
    @Expose
    private String urlOnlinePaymentSB;
    /**
     * Read from "name"; the constructor leaves it null, unlike the empty-string defaults of
     * idOrderSB and urlOnlinePaymentSB.
     */
    @SerializedName("name")
    @Expose
    private String name;
    // Кол-во бонусов к начислению
    @SerializedName("bonusesToCheckout")
    @Expose
    private int bonusesToCheckout;
    // Общая стоимость
    @SerializedName("totalPrice")
    @Expose
    private float TotalPrice;
    // позиции в корзине
    @SerializedName("productItems")
    @Expose
    private List<ProductItemSimple> ProductsList;
    // аксессуары в корзине
    @SerializedName("accessories")
    @Expose
    private List<ProductItemSimple> accessories;
    // Наименование услуги доставки
    @SerializedName("deliveryPriceDescription")
    @Expose
    private String deliveryPriceDescription;

    /**
     * Carries no Gson annotations, unlike every other field here; it starts at 0 and changes
     * through setDeliveryType.
     */
    private int deliveryType;

    /**
     * ID starts at -1 rather than 0 when the reply has no "id" key. bonusesToCheckout and
     * deliveryPriceDescription are not set here and stay 0 and null. The implicit super() still
     * applies the CommonResult defaults.
     */
    public CreateOrderResult() {
        ID              =-1;
        idOrderSB       ="";
        name            =null;
        urlOnlinePaymentSB="";
        TotalPrice      =0;
        ProductsList    =new ArrayList<>();
        accessories     =new ArrayList<>();
        deliveryType    =0;
    }

    @Override
    public String toString() {
        // Leaves name, accessories and deliveryType out of the text.
        return "CreateOrderResult{" +
                "ID=" + ID +
                ", idOrderSB='" + idOrderSB + '\'' +
                ", urlOnlinePaymentSB='" + urlOnlinePaymentSB + '\'' +
                ", totalPrice=" + TotalPrice +
                ", bonusesToCheckout=" + bonusesToCheckout +
                ", productsList=" + ProductsList +
                ", deliveryPriceDescription=" + deliveryPriceDescription +
                ", success=" + success +
                ", errDescription='" + errDescription + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }

    public List<ProductItemSimple> getAccessories() {
        return accessories;
    }

    public int getBonusesToCheckout() {
        return bonusesToCheckout;
    }

    public String getDeliveryPriceDescription() {
        return deliveryPriceDescription;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public int getID() {
        return ID;
    }

    public String getIdOrderSB() {
        return idOrderSB;
    }

    public String getName() {
        return name;
    }

    public List<ProductItemSimple> getProductsList() {
        return ProductsList;
    }

    public float getTotalPrice() {
        return TotalPrice;
    }

    /**
     * Link read from "urlOnlinePaymentSB"; an empty string when the reply lacks that key.
     */
    public String getUrlOnlinePaymentSB() {
        return urlOnlinePaymentSB;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }
}
