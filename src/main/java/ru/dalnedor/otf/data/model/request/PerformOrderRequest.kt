/*
 * Holds the body of an order submission. Name and phone are fixed in the constructor, and every
 * other field is a nullable var filled in after construction. Gson writes each field marked Expose
 * under its SerializedName key, together with appID and platform_type from BaseRequest.
 */
package ru.dalnedor.otf.data.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.simple.JSONArray

class PerformOrderRequest(
        @SerializedName("name") @Expose val name: String,
        @SerializedName("phone") @Expose val phone: String
) : BaseRequest() {

    /*
    * Основные поля
    * */
    @SerializedName("street") @Expose
    var street: String? = null
    @SerializedName("house") @Expose
    var house: String? = null
    /**
     * The Kotlin name differs from the key that is sent: deliveryType goes out as deliveryWayID.
     */
    @SerializedName("deliveryWayID") @Expose
    var deliveryType: Int? = null
    /**
     * paymentType goes out as paymentTypeID.
     */
    @SerializedName("paymentTypeID") @Expose
    var paymentType: Int? = null
    @SerializedName("nameDestination") @Expose
    var destinationName: String? = null
    @SerializedName("phoneDestination") @Expose
    var destinationPhone: String? = null

    /*
    * Дополнительные поля
    * */
    @SerializedName("card_id") @Expose
    var cardId: Int? = null
    /**
     * card_id and token_part use the same keys as in DeleteCreditCardRequest.
     */
    @SerializedName("token_part") @Expose
    var tokenPart: String? = null
    @SerializedName("bonuses") @Expose
    var bonuses: Int? = null
    @SerializedName("oddMoney") @Expose
    var oddMoney: String? = null
    @SerializedName("deliveryTime") @Expose
    var deliveryTime: String? = null
    /**
     * pickupTime is sent under deliveryTimeByUser, next to the string deliveryTime and the numeric
     * deliveryTimeTimestamp.
     */
    @SerializedName("deliveryTimeByUser") @Expose
    var pickupTime: String? = null
    @SerializedName("deliveryTimeTimestamp") @Expose
    var deliveryTimeTimestamp: Long? = null
    /**
     * Uses the idPointSelfDelivery key, which StopListByPointRequest also uses for the pickup
     * point id.
     */
    @SerializedName("idPointSelfDelivery") @Expose
    var pickupPointID: Int? = null
    @SerializedName("savePayment") @Expose
    var savePayment: Boolean? = null
    @SerializedName("instrumentAmount") @Expose
    var instrumentAmount: Int? = null

    /*
    * Остальные поля
    * */
    @SerializedName("constructorItems") @Expose
    var constructorItems: JSONArray? = null
    /**
     * org.json.simple.JSONArray extends ArrayList, so Gson writes these item lists as plain JSON
     * arrays of their elements.
     */
    @SerializedName("accessories") @Expose
    var accessories: JSONArray? = null
    @SerializedName("productItems") @Expose
    var productItems: JSONArray? = null
    @SerializedName("additionalProductItems") @Expose
    var additionalProductItems: JSONArray? = null
    @SerializedName("sessionID") @Expose
    var sessionID: String? = null
    @SerializedName("key") @Expose
    var key: String? = null
    /**
     * The comment property goes out as commentary.
     */
    @SerializedName("commentary") @Expose
    var comment: String? = null
    /**
     * firebaseToken goes out as tokenFB.
     */
    @SerializedName("tokenFB") @Expose
    var firebaseToken: String? = null
    @SerializedName("email") @Expose
    var email: String? = null
    @SerializedName("flat") @Expose
    var flat: String? = null
    @SerializedName("floor") @Expose
    var floor: String? = null
    @SerializedName("entrance") @Expose
    var entrance: String? = null
    @SerializedName("intercom") @Expose
    var intercom: String? = null
    @SerializedName("acceptOrderWithoutConfirmation") @Expose
    var acceptOrderWithoutConfirmation: Boolean? = null
    @SerializedName("giftMessage") @Expose
    var giftMessage: String? = null
    @SerializedName("promoCode") @Expose
    var promoCode: String? = null
    /**
     * regionID goes out as idRegionDelivery.
     */
    @SerializedName("idRegionDelivery") @Expose
    var regionID: Int? = null
}
