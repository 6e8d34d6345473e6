/*
 * Holds UI texts supplied by the server. The reply wraps one LocalizationStrings object under
 * "localizations". Its string fields cover bonus explanations, pickup point and restaurant labels,
 * order-done subtitles, empty basket and order list texts, welcome and city titles, a timer text
 * and a payment method name. Gson maps each JSON key named in the annotations to its field, and
 * the outer class exposes the whole group through getLocalizations. Neither class has setters.
 * Status fields come from CommonResult.
 */
package ru.dalnedor.otf.core.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocalizationStringsResponse extends CommonResult {
    /**
     * Non-static inner class, so creating one with new needs an enclosing
     * LocalizationStringsResponse instance. Every field is a String with no default, so a key
     * missing from the JSON leaves its getter returning null.
     */
    public class LocalizationStrings {

        @SerializedName("how_to_get_bonus_description")
        @Expose
        private String howToGetBonusDescription;

        @SerializedName("how_to_spend_bonus_description")
        @Expose
        private String howToSpendBonusDescription;

        @SerializedName("pickup_point_selection")
        @Expose
        private String pickupPointSelectionString;

        @SerializedName("pickup_point_not_selected")
        @Expose
        private String pickupPointNotSelectedString;

        @SerializedName("pickup_point")
        @Expose
        private String pickupPointString;

        @SerializedName("pickup")
        @Expose
        private String pickupString;

        @SerializedName("indoors")
        @Expose
        private String indoorsString;

        @SerializedName("switcher_text")
        @Expose
        private String switcherText;

        @SerializedName("restaurant_title")
        @Expose
        private String restaurantTitle;

        /**
         * Filled from the "expectedOrderHackText" key although the field and its getter are named
         * bonAppetitText; renaming the field does not change the JSON key it reads.
         */
        @SerializedName("expectedOrderHackText")
        @Expose
        private String bonAppetitText;

        @SerializedName("order_done_subtitle")
        @Expose
        private String orderDoneSubtitle;

        @SerializedName("order_done_pickup_subtitle")
        @Expose
        private String orderDonePickupSubtitle;

        @SerializedName("order_done_pickup_call_subtitle")
        @Expose
        private String orderDonePickupCallSubtitle;

        @SerializedName("order_done_delivery_subtitle")
        @Expose
        private String orderDoneDeliverySubtitle;

        @SerializedName("explanation_header")
        @Expose
        private String explanationHeader;

        @SerializedName("explanation_text")
        @Expose
        private String explanationText;

        @SerializedName("city_title")
        @Expose
        private String cityTitle;

        @SerializedName("welcome_text")
        @Expose
        private String welcomeText;

        @SerializedName("basket_empty_title")
        @Expose
        private String basketEmptyTitle;

        @SerializedName("basket_empty_subtitle")
        @Expose
        private String basketEmptySubtitle;

        @SerializedName("orders_empty_title")
        @Expose
        private String ordersEmptyTitle;

        @SerializedName("orders_empty_subtitle")
        @Expose
        private String ordersEmptySubtitle;

        @SerializedName("order_timer_finish_text")
        @Expose
        private String orderTimerFinishText;

        /**
         * Read from "payment_method_card_courier_name"; like every text here it is null when the
         * key is absent.
         */
        @SerializedName("payment_method_card_courier_name")
        @Expose
        private String paymentMethodCardCourierName;

        /**
         * Empty constructor, so every text stays null until Gson fills it.
         */
        public LocalizationStrings() {
        }

        public String getBasketEmptySubtitle() {
            return basketEmptySubtitle;
        }

        public String getBasketEmptyTitle() {
            return basketEmptyTitle;
        }

        public String getBonAppetitText() {
            return bonAppetitText;
        }

        public String getCityTitle() {
            return cityTitle;
        }

        public String getExplanationHeader() {
            return explanationHeader;
        }

        public String getExplanationText() {
            return explanationText;
        }

        public String getHowToGetBonusDescription() {
            return howToGetBonusDescription;
        }

        public String getHowToSpendBonusDescription() {
            return howToSpendBonusDescription;
        }

        public String getIndoorsString() {
            return indoorsString;
        }

        public String getOrderDonePickupCallSubtitle() {
            return orderDonePickupCallSubtitle;
        }

        public String getOrderDonePickupSubtitle() {
            return orderDonePickupSubtitle;
        }

        public String getOrderDoneSubtitle() {
            return orderDoneSubtitle;
        }

        public String getOrderTimerFinishText() {
            return orderTimerFinishText;
        }

        public String getOrdersEmptySubtitle() {
            return ordersEmptySubtitle;
        }

        public String getOrdersEmptyTitle() {
            return ordersEmptyTitle;
        }

        public String getPaymentMethodCardCourierName() {
            return paymentMethodCardCourierName;
        }

        public String getPickupPointNotSelectedString() {
            return pickupPointNotSelectedString;
        }

        public String getPickupPointSelectionString() {
            return pickupPointSelectionString;
        }

        public String getPickupPointString() {
            return pickupPointString;
        }

        public String getPickupString() {
            return pickupString;
        }

        public String getRestaurantTitle() {
            return restaurantTitle;
        }

        /**
         * Getter for orderDoneDeliverySubtitle, read from "order_done_delivery_subtitle"; unlike
         * the other order-done getters, its name carries an extra "String".
         */
        public String getStringOrderDoneDeliverySubtitle() {
            return orderDoneDeliverySubtitle;
        }

        public String getSwitcherText() {
            return switcherText;
        }

        public String getWelcomeText() {
            return welcomeText;
        }
    }

    // Локализация
    @SerializedName("localizations")
    @Expose
    private LocalizationStrings localizations;

    /**
     * localizations is not created here, so getLocalizations returns null when the reply has no
     * "localizations" key, and callers must check it before reading any text. The implicit super()
     * applies the CommonResult defaults.
     */
    public LocalizationStringsResponse() {
    }

    public LocalizationStrings getLocalizations() {
        return localizations;
    }
}
