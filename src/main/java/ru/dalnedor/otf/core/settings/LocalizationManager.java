/*
 * Provides the app's display strings and phone-number formatting. Strings come from the private
 * "localization" preferences file when the server has supplied them, and otherwise from per-key
 * fallbacks. saveLocalization writes every field of a LocalizationStringsResponse under the key
 * constants. Each getter reads back through one lazily opened static SharedPreferences handle. A
 * separate static Currency, set through setCurrency, chooses between two phone formats. phoneToRaw
 * normalises user input to bare digits, and applyMaskToPhone builds the displayed number from that
 * output.
 */
package ru.dalnedor.otf.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.model.Currency;
import ru.dalnedor.otf.core.model.response.LocalizationStringsResponse;

public class LocalizationManager {

    public static final String STRING_EXPLANATION_TEXT = "explanation_text";
    public static final String STRING_EXPLANATION_HEADER = "explanation_header";
    public static final String STRING_SWITCHER_TEXT = "switcher_text";
    public static final String STRING_BON_APPETIT = "expectedOrderHackText";
    public static final String STRING_WELCOME_TEXT = "welcome_text";
    public static final String STRING_BASKET_EMPTY_TITLE = "basket_empty_title";
    public static final String STRING_BASKET_EMPTY_SUBTITLE = "basket_empty_subtitle";
    public static final String STRING_ORDERS_EMPTY_TITLE = "orders_empty_title";
    public static final String STRING_ORDERS_EMPTY_SUBTITLE = "orders_empty_subtitle";
    public static final String STRING_ORDER_DONE_SUBTITLE = "order_done_subtitle";
    public static final String STRING_ORDER_DONE_DELIVERY_SUBTITLE = "order_done_delivery_subtitle";
    public static final String STRING_ORDER_DONE_PICKUP_CALL_SUBTITLE = "order_done_pickup_call_subtitle";
    public static final String STRING_ORDER_DONE_PICKUP_SUBTITLE = "order_done_pickup_subtitle";
    public static final String STRING_CITY_TITLE = "city_title";
    public static final String STRING_RESTAURANT_TITLE = "restaurant_title";
    public static final String STRING_ORDER_TIMER_FINISH_TEXT = "order_timer_finish_text";
    public static final String STRING_HOW_TO_SPEND_BONUS_DESCRIPTION = "how_to_spend_bonus_description";
    public static final String STRING_HOW_TO_GET_BONUS_DESCRIPTION = "how_to_get_bonus_description";
    public static final String STRING_PAYMENT_METHOD_CARD_COURIER_NAME = "payment_method_card_courier_name";
    public static final String STRING_PICKUP = "pickup";
    public static final String STRING_INDOORS = "indoors";
    public static final String STRING_PICKUP_POINT = "pickup_point";
    public static final String STRING_PICKUP_POINT_NOT_SELECTED = "pickup_point_not_selected";
    public static final String STRING_PICKUP_POINT_SELECTION = "pickup_point_selection";

    /**
     * Separate from ColorManager's handle; it is bound to the "localization" file and opened by
     * whichever of loadString or saveString runs first.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Held only in this static field; it starts null and getCurrency fills it with a default until
     * setCurrency replaces it.
     */
    private static Currency currency;

    /**
     * Most getters fall back to a bundled string resource when no server value has been stored
     * under the key.
     */
    public static String getExplanationText(@NonNull Context context) {
        return loadString(context, STRING_EXPLANATION_TEXT, context.getString(R.string.explanation_text));
    }

    public static String getExplanationHeader(@NonNull Context context) {
        return loadString(context, STRING_EXPLANATION_HEADER, context.getString(R.string.explanation_header));
    }

    public static String getStringSwitcherText(@NonNull Context context) {
        return loadString(context, STRING_SWITCHER_TEXT, context.getString(R.string.switcher_text));
    }

    public static String getStringBonAppetitText(@NonNull Context context) {
        return loadString(context, STRING_BON_APPETIT, context.getString(R.string.bon_appetit_text));
    }

    public static String getWelcomeText(@NonNull Context context) {
        // Falls back to an empty string rather than a resource, so callers get "" until the server
        // supplies a welcome text.
        return loadString(context, STRING_WELCOME_TEXT, "");
    }

    public static String getBasketEmptyTitle(@NonNull Context context) {
        return loadString(context, STRING_BASKET_EMPTY_TITLE, context.getString(R.string.basket_empty_title));
    }

    public static String getBasketEmptySubtitle(@NonNull Context context) {
        return loadString(context, STRING_BASKET_EMPTY_SUBTITLE, "");
    }

    public static String getOrdersEmptyTitle(@NonNull Context context) {
        return loadString(context, STRING_ORDERS_EMPTY_TITLE, context.getString(R.string.orders_empty_title));
    }

    public static String getOrdersEmptySubtitle(@NonNull Context context) {
        return loadString(context, STRING_ORDERS_EMPTY_SUBTITLE, context.getString(R.string.orders_empty_subtitle));
    }

    public static String getOrderDoneSubtitle(@NonNull Context context) {
        return loadString(context, STRING_ORDER_DONE_SUBTITLE, context.getString(R.string.order_done_delivery_subtitle));
    }

    public static String getStringOrderDoneDeliverySubtitle(@NonNull Context context) {
        return loadString(context, STRING_ORDER_DONE_DELIVERY_SUBTITLE, context.getString(R.string.order_done_delivery_dont_call_subtitle));
    }

    public static String getStringOrderDonePickupCallSubtitle(@NonNull Context context) {
        return loadString(context, STRING_ORDER_DONE_PICKUP_CALL_SUBTITLE, context.getString(R.string.order_done_pickup_subtitle));
    }

    public static String getStringOrderDonePickupSubtitle(@NonNull Context context) {
        return loadString(context, STRING_ORDER_DONE_PICKUP_SUBTITLE, context.getString(R.string.order_done_pickup_dont_call_subtitle));
    }

    public static String getCityTitle(@NonNull Context context) {
        return loadString(context, STRING_CITY_TITLE, context.getString(R.string.city_title));
    }

    public static String getRestaurantTitle(@NonNull Context context) {
        return loadString(context, STRING_RESTAURANT_TITLE, context.getString(R.string.restaurant_title));
    }

    public static String getOrderTimerFinishText(@NonNull Context context) {
        return loadString(context, STRING_ORDER_TIMER_FINISH_TEXT, context.getString(R.string.order_timer_finish));
    }

    public static String getHowToSpendBonusDescription(@NonNull Context context) {
        // Falls back to null, so callers must handle null until a server value has been saved
        // under this key.
        return loadString(context, STRING_HOW_TO_SPEND_BONUS_DESCRIPTION, null);
    }

    public static String getHowToGetBonusDescription(@NonNull Context context) {
        return loadString(context, STRING_HOW_TO_GET_BONUS_DESCRIPTION, null);
    }

    public static String getPaymentMethodCardCourierName(@NonNull Context context) {
        // Falls back to a literal Russian string in code rather than a string resource, so this
        // fallback does not change with the device locale.
        return loadString(context, STRING_PAYMENT_METHOD_CARD_COURIER_NAME, "Оплата картой курьеру");
    }

    public static String getPickupString(@NonNull Context context) {
        return loadString(context, STRING_PICKUP, "Самовывоз");
    }

    public static String getIndoorsString(@NonNull Context context) {
        return loadString(context, STRING_INDOORS, context.getString(R.string.indoors));
    }

    public static String getPickupPointString(@NonNull Context context) {
        return loadString(context, STRING_PICKUP_POINT, context.getString(R.string.pickup_point));
    }

    public static String getPickupPointNotSelectedString(@NonNull Context context) {
        return loadString(context, STRING_PICKUP_POINT_NOT_SELECTED, "Не выбрана точка самовывоза");
    }

    public static String getPickupPointSelectionString(@NonNull Context context) {
        return loadString(context, STRING_PICKUP_POINT_SELECTION, "Выберите пункт самовывоза");
    }

    /**
     * Lazily creates the default Currency on first call, so every caller that runs before
     * setCurrency sees the same default object.
     */
    public static Currency getCurrency() {
        if (currency == null) {
            currency = new Currency(643, "RUB", "&#8381;", "");
        }
        return currency;
    }

    // 933 is the numeric code of the Belarusian ruble; anything else uses Russian phone formats
    public static String getNumberHint() {
        // The bullet counts match the digits entered after the country code: ten for the +7 format
        // and nine for the +375 format, the same as the # counts in getNumberMask.
        return getCurrency().getNumberCode() != 933 ? "●●●●●●●●●●" : "●●●●●●●●●";
    }

    public static String getNumberMask() {
        // The +7 mask separates digit groups with en dashes, while applyMaskToPhone emits ASCII
        // hyphens. phoneToRaw strips both, so either form round-trips to the same digits.
        return getCurrency().getNumberCode() != 933 ? "+7 (###) ###–##–##" : "+375 ##-###-##-##";
    }

    public static String getPhoneCode() {
        return getCurrency().getNumberCode() != 933 ? "+7" : "+375";
    }

    /**
     * Builds the displayed number from phoneToRaw's output by prepending the country code if it is
     * missing and slicing fixed positions. Returns "" when too few characters remain. Characters
     * beyond the expected length are silently dropped.
     */
    public static String applyMaskToPhone(@Nullable String phone) {
        String toRet = phoneToRaw(phone);
        if (getCurrency().getNumberCode() != 933) {
            if (!toRet.startsWith("7")) {
                // Example: "8 (912) 345-67-89" becomes "79123456789" in phoneToRaw and then "+7
                // (912) 345-67-89". A bare "9123456789" gets the 7 prepended here and ends up the
                // same.
                toRet = "7" + toRet;
            }
            // A 10-character raw value that already starts with 7 gets no prefix and fails this
            // check, so the method returns "".
            if (toRet.length() < 11)
                return "";
            toRet = "+7 (" + toRet.substring(1, 4) + ") " + toRet.substring(4, 7) + "-" + toRet.substring(7, 9) + "-" + toRet.substring(9, 11);
        }
        else {
            if (!toRet.startsWith("375")) {
                toRet = "375" + toRet;
            }
            if (toRet.length() < 12)
                return "";
            toRet = "+375 " + toRet.substring(3, 5) + "-" + toRet.substring(5, 8) + "-" + toRet.substring(8, 10) + "-" + toRet.substring(10, 12);
        }
        return toRet;
    }

    /**
     * Removes only plus signs, spaces, hyphens, en dashes and parentheses; any other character,
     * including letters, passes through unchanged.
     */
    public static String phoneToRaw(@Nullable String phone) {
        if (phone == null) {
            return "";
        }
        String toRet = phone
                .replace("+", "")
                .replace(" ", "")
                .replace("-", "")
                .replace("–", "")
                .replace("(", "")
                .replace(")", "");
        if(getCurrency().getNumberCode() != 933) {
            // replaceFirst swaps only the leading 8, so "89180008800" becomes "79180008800". This
            // lets applyMaskToPhone accept numbers typed with a leading 8 in the +7 format.
            if (toRet.startsWith("8"))
                toRet = toRet.replaceFirst("8", "7");
        }
        return toRet;
    }

    public static void setCurrency(@NonNull Currency currency) {
        // Takes effect immediately for every later call to getCurrency, getNumberHint,
        // getNumberMask, getPhoneCode, applyMaskToPhone and phoneToRaw. Values formatted earlier
        // are not reformatted.
        LocalizationManager.currency = currency;
    }

    public static void saveLocalization(@NonNull Context context, @NonNull LocalizationStringsResponse localizationStringsResponse) {
        // Returns without writing anything when the response or its localizations object is null,
        // so all earlier stored strings stay in effect.
        if (localizationStringsResponse == null || localizationStringsResponse.getLocalizations() == null)
            return;
        // Each field gets its own edit and apply. A null field value removes the key, because
        // putString with null acts as remove, so the matching getter returns to its fallback.
        saveString(context, STRING_BON_APPETIT, localizationStringsResponse.getLocalizations().getBonAppetitText());
        saveString(context, STRING_WELCOME_TEXT, localizationStringsResponse.getLocalizations().getWelcomeText());
        saveString(context, STRING_EXPLANATION_TEXT, localizationStringsResponse.getLocalizations().getExplanationText());
        saveString(context, STRING_EXPLANATION_HEADER, localizationStringsResponse.getLocalizations().getExplanationHeader());
        saveString(context, STRING_SWITCHER_TEXT, localizationStringsResponse.getLocalizations().getSwitcherText());
        saveString(context, STRING_BASKET_EMPTY_TITLE, localizationStringsResponse.getLocalizations().getBasketEmptyTitle());
        saveString(context, STRING_BASKET_EMPTY_SUBTITLE, localizationStringsResponse.getLocalizations().getBasketEmptySubtitle());
        saveString(context, STRING_ORDERS_EMPTY_TITLE, localizationStringsResponse.getLocalizations().getOrdersEmptyTitle());
        saveString(context, STRING_ORDERS_EMPTY_SUBTITLE, localizationStringsResponse.getLocalizations().getOrdersEmptySubtitle());
        saveString(context, STRING_ORDER_DONE_SUBTITLE, localizationStringsResponse.getLocalizations().getOrderDoneSubtitle());
        saveString(context, STRING_ORDER_DONE_DELIVERY_SUBTITLE, localizationStringsResponse.getLocalizations().getStringOrderDoneDeliverySubtitle());
        saveString(context, STRING_ORDER_DONE_PICKUP_CALL_SUBTITLE, localizationStringsResponse.getLocalizations().getOrderDonePickupCallSubtitle());
        saveString(context, STRING_ORDER_DONE_PICKUP_SUBTITLE, localizationStringsResponse.getLocalizations().getOrderDonePickupSubtitle());
        saveString(context, STRING_CITY_TITLE, localizationStringsResponse.getLocalizations().getCityTitle());
        saveString(context, STRING_RESTAURANT_TITLE, localizationStringsResponse.getLocalizations().getRestaurantTitle());
        saveString(context, STRING_ORDER_TIMER_FINISH_TEXT, localizationStringsResponse.getLocalizations().getOrderTimerFinishText());
        saveString(context, STRING_HOW_TO_SPEND_BONUS_DESCRIPTION, localizationStringsResponse.getLocalizations().getHowToSpendBonusDescription());
        saveString(context, STRING_HOW_TO_GET_BONUS_DESCRIPTION, localizationStringsResponse.getLocalizations().getHowToGetBonusDescription());
        saveString(context, STRING_PAYMENT_METHOD_CARD_COURIER_NAME, localizationStringsResponse.getLocalizations().getPaymentMethodCardCourierName());
        saveString(context, STRING_PICKUP, localizationStringsResponse.getLocalizations().getPickupString());
        saveString(context, STRING_INDOORS, localizationStringsResponse.getLocalizations().getIndoorsString());
        saveString(context, STRING_PICKUP_POINT, localizationStringsResponse.getLocalizations().getPickupPointString());
        saveString(context, STRING_PICKUP_POINT_NOT_SELECTED, localizationStringsResponse.getLocalizations().getPickupPointNotSelectedString());
        saveString(context, STRING_PICKUP_POINT_SELECTION, localizationStringsResponse.getLocalizations().getPickupPointSelectionString());
    }

    /**
     * getString returns defaultValue only when the key is absent; an empty string saved by the
     * server is returned as is, not replaced by the fallback.
     */
    private static String loadString(@NonNull Context context, @Nullable String name, @Nullable String defaultValue) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("localization", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(name, defaultValue);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk asynchronously, so a
     * loadString right after this call sees the new value.
     */
    private static void saveString(@NonNull Context context, @Nullable String name, @Nullable String value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("localization", Context.MODE_PRIVATE);
        }
        sharedPreferences
                .edit()
                .putString(name, value)
                .apply();
    }

}
