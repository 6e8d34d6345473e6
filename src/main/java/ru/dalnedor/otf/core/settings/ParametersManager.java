/*
 * Stores the parameter set received from the server in one private SharedPreferences file and
 * reads each value back through static getters that each have their own default. saveParameters
 * takes an AppParametersResponse and hands currency and work settings to LocalizationManager and
 * WorkTimeManager. It writes the rest of its fields through the private typed save helpers, and
 * the public getters read them through the matching load helpers. All helpers share one
 * SharedPreferences reference, created on first use and kept in a static field, so whichever call
 * comes first opens the file with its context. Getters can run before any save and then return
 * their defaults until saveParameters has run.
 */
package ru.dalnedor.otf.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.model.PaymentMethod;
import ru.dalnedor.otf.data.model.response.AppParametersResponse;

/**
 * Has only static members. The key strings declared here are the names under which values live in
 * the preference file. Renaming a key leaves the old stored value unreachable, and its getter
 * falls back to the default until the next save.
 */
public class ParametersManager {

    /**
     * Name of the preference file. Every helper opens this same file in private mode, so all keys
     * below share one namespace and must stay distinct.
     */
    private static final String PREF_NAME = "param";


    // Максимальный процент стоимости заказа, который можно оплатить бонусами
    public static final String PARAM_MAX_BONUS_PERCENT = "maxBonusPercent";

    /**
     * Integer percent saved from the response's bonus percent. Its getter falls back to 100 when
     * nothing is stored, while the maximum-percent key above falls back to 0.
     */
    public static final String PARAM_BONUS_PERCENT = "bonusPercent";

    // Бонусная система включена
    public static final String PARAM_IS_BONUS_ENABLED = "isBonusEnabled";

    // Отображать большие карточки блюд
    public static final String PARAM_BIG_CARD = "isBigCardEnabled";

    // Увеличенный шрифт
    public static final String PARAM_INCREASE_FONT = "increase_font";

    // Поиск по товарам
    public static final String PARAM_SEARCH_PRODUCT = "search_by_product";

    // Отображать курьера на карте
    public static final String PARAM_SHOW_COURIER_ON_MAP = "isShowCourierOnMap";

    // Отображать точки самовывоза на карте
    public static final String PARAM_IS_SHOW_PICKUP_POINT_ON_MAP = "isShowPickupPointOnMap";

    // Показывать истории
    public static final String PARAM_IS_SHOW_STORIES = "isShowStories";

    // Отображать в блюде кнопку случайного набора модификаторов
    public static final String PARAM_IS_SHOW_RANDOM_PRODUCT_MODIFIERS_BUTTON = "IsShowRandomProductModifiersButton";

    // Сохранять карту оплаты
    public static final String PARAM_SAVE_CARD = "isSaveCardEnabled";

    // Показывать диалог предупреждения об оплате
    public static final String PARAM_PAYMENT_WARNING = "payment_warning_dialog";

    // Скрыть кнопку повторить заказ
    public static final String PARAM_HIDE_REPEAT_ORDER = "hide_repeat_order_btn";

    // Показывать статус заказа из iiko
    public static final String SHOW_STATUS_FROM_IIKO = "is_view_status_from_iiko";

    // Скрывать статус заказа
    public static final String PARAM_HIDE_STATUS = "hide_status";

    /**
     * Boolean copied from the response's flash-call setting and read by isFlashCallEnabled with a
     * default of false.
     */
    public static final String PARAM_FLASH_CALL = "flashCall";

    // Идентификаторы дополнительных товаров
    public static final String PARAM_ADDITIONAL_PRODUCTS_IDS = "additional_products_ids";

    // Показывать название категории и количество
    public static final String PARAM_IS_SHOW_CATEGORY_NAME_AND_COUNT = "is_show_category_name_and_count";

    // "Нужны ли нам приборы" - чекбокс в оформлении заказа.
    public static final String PARAM_IS_SHOW_BLOCK_PERSONS = "isShowRowCountPersonsInBlankOrder";

    /**
     * Read by isShowGiftInBasket, which, unlike most flags here, defaults to true. The key string
     * starts with a capital letter, and preference keys are case-sensitive, so it must be kept
     * exactly as written.
     */
    public static final String PARAM_IS_SHOW_GIFT = "IsShowRowGift";

    // Инвертировать значение переключателя
    public static final String PARAM_INVERT_SWITCH_VALUE = "isInvertSwitchValue";

    // Если один проект, то показать диалог выбора проектов
    public static final String PARAM_SHOW_PROJECT_SELECTION_IF_PROJECT_ONE = "isShowProjectSelectionIfProjectOne";

    // Проверять проект при выходе приложения из фонового режима
    public static final String PARAM_CHECKING_PROJECT_FROM_BACKGROUND = "checkingProjectWhenExitingTheBackgroundMode";

    // Показывать диалог, если дополнительное блюдо не добавляется в корзину
    public static final String PARAM_SHOW_DIALOG_ADDITIONAL_PRODUCT = "isShowDialogIfAdditionalProductNotAddingToBasket";

    // ссылка для зон доставки
    public static final String PARAM_URL_ZONES_DELIVERY = "urlZonesDelivery";

    // ссылка для точек самовывоза
    public static final String PARAM_URL_PICKUP_POINTS = "urlPickupPoints";

    /**
     * Redirect URLs for the first online-payment provider, written only when the response carries
     * an online-payment info block. Each getter returns an empty string when its value is missing.
     */
    public static final String PARAM_URL_SUCCESS_PAYMENT_SBERBANK = "urlSuccessPaymentSB";
    public static final String PARAM_URL_FAIL_PAYMENT_SBERBANK = "urlFailPaymentSB";
    public static final String PARAM_URL_CANCEL_PAYMENT_SBERBANK = "urlCancelPaymentSB";

    /**
     * The same three redirect URLs for the second provider, filled from the same info block with
     * the same empty-string fallback.
     */
    public static final String PARAM_URL_SUCCESS_PAYMENT_YANDEX = "urlSuccessPaymentYa";
    public static final String PARAM_URL_FAIL_PAYMENT_YANDEX = "urlFailPaymentYa";
    public static final String PARAM_URL_CANCEL_PAYMENT_YANDEX = "urlCancelPaymentYa";

    // Показывать сообщение о перегрузке доставки
    public static final String PARAM_MSG_DELIVERY_OVERLOAD = "msg_delivery_overloaded";

    // Тёмный индикатор прогресса на сплеше
    public static final String PARAM_DARK_PROGRESS_BAR = "darkProgressBar";

    // Авторизация включена
    public static final String PARAM_AUTHORIZATION_ENABLED = "isEnabledAuthorization";

    // Изображение пустой корзины
    public static final String PARAM_BASKET_EMPTY_IMAGE_URL = "basketEmptyImageUrl";

    /**
     * String saved as received and read by getUntilPickipTimeDiscountProduct with an empty-string
     * default. Its format is not checked anywhere in this class.
     */
    public static final String PARAM_TIME_UNTIL_WHICH_CAN_PICKUP_THE_GOODS_AT_DISCOUNT = "time_until_which_can_pickup_the_goods_at_discount";

    /**
     * Integer modes for delivery and pickup date-time selection. Both getters return 1 when
     * nothing is stored.
     */
    public static final String PARAM_DATE_TIME_DELIVERY = "dateTimeDelivery";

    public static final String PARAM_DATE_TIME_PICKUP = "dateTimePickup";

    /**
     * Integer delivery-type mode, read with a default of 0.
     */
    public static final String PARAM_DELIVERY_TYPE = "deliveryType";

    public static final String PARAM_SHOW_DELIVERY_TYPE_IN_BASKET = "isShowDeliveryTypeInBasket";

    /**
     * Integer type for client QR code generation, default 0. This class only stores the number and
     * does not check its range.
     */
    public static final String PARAM_QR_CODE_GENERATE_TYPE = "clientQrCode";

    // Принимать заказ без подтверждения
    public static final String PARAM_ACCEPT_ORDER_WITHOUT_CONFIRMATION = "acceptOrderWithoutConfirmation";

    public static final String PARAM_ORDER_TIMER_ENABLED = "isOrderTimerEnabled";

    // Делать обязательным поле с улицей при оформлении заказа
    public static final String PARAM_IS_FORCE_STREET_SELECTION = "isForceStreetSelection";

    // Включить подписки
    public static final String PARAM_IS_SUBSCRIPTION_MODE_ENABLED = "subscriptionEnabled";

    /**
     * Boolean copied from the response's show-map-on-start value, default false.
     */
    public static final String PARAM_IS_SHOW_MAP_ON_APP_START = "isShowMapOnAppStart";

    /**
     * Image URLs for the phone and code steps of authorization. Their getters return an empty
     * string when nothing is stored.
     */
    public static final String PARAM_AUTH_PHONE_IMAGE_URL = "authPhoneImageUrl";
    public static final String PARAM_AUTH_CODE_IMAGE_URL = "authCodeImageUrl";

    /**
     * Identifier string from the response's updated-app ID, returned by getUpdateAppID or empty
     * when absent.
     */
    public static final String PARAM_UPDATED_APP_ID = "androidUpdatedAppID";

    /**
     * Holds the allowed payment types as JSON text for a list of integers, not as a native
     * preference type. It is written by saveIntList and read by getPaymentTypes.
     */
    public static final String PARAM_PAYMENT_TYPES = "paymentTypes";

    public static final String PARAM_HIDE_PROMO_CODE_FIELD = "hidePromoCodeField";

    /**
     * Timezone string stored as received. Unlike most string getters, getTimezone returns null
     * rather than an empty string when nothing is stored.
     */
    public static final String PARAM_TIMEZONE = "timezone";

    public static final String PARAM_IS_CITY_BY_GEO_ENABLED = "isCityByGeoEnabled";

    public static final String PARAM_REQUEST_ADDRESS_ON_LAUNCH = "requestAddressOnLaunch";

    public static final String PARAM_INFO_PAYMENT_ONLINE = "infoOnlinePayment";

    public static final String PARAM_WORK_SETTINGS = "workSettings";

    public static final String PARAM_CURRENCY = "currency";

    /**
     * Handle to the preference file, shared by every helper and set on first use. It stays for the
     * life of the process, so only the first context passed is used to open the file.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Writes each field with its own edit and apply, so values are stored one by one rather than
     * in a single transaction. Apply changes the in-memory values at once and writes to disk in
     * the background. Getters return server values only after this has run.
     */
    public static void saveParameters(@NonNull Context context, @NonNull AppParametersResponse controlSettings) {

        ParametersManager.saveBoolean(context, PARAM_BIG_CARD, controlSettings.isBigCardEnabled());

        ParametersManager.saveBoolean(context, PARAM_INCREASE_FONT, controlSettings.isIncreaseFont());

        ParametersManager.saveBoolean(context, PARAM_MSG_DELIVERY_OVERLOAD, controlSettings.isMsgDeliveryOverload());

        ParametersManager.saveBoolean(context, PARAM_SEARCH_PRODUCT, controlSettings.isSearchByProduct());

        ParametersManager.saveBoolean(context, PARAM_SHOW_COURIER_ON_MAP, controlSettings.isShowCourierOnMap());

        ParametersManager.saveBoolean(context, PARAM_IS_SHOW_PICKUP_POINT_ON_MAP, controlSettings.isShowPickupPointOnMap());

        ParametersManager.saveBoolean(context, PARAM_IS_SHOW_STORIES, controlSettings.isShowStories());

        ParametersManager.saveBoolean(context, PARAM_SAVE_CARD, controlSettings.isSaveCardEnabled());

        ParametersManager.saveBoolean(context, PARAM_PAYMENT_WARNING, controlSettings.isShowPaymentWarning());

        ParametersManager.saveBoolean(context, PARAM_HIDE_REPEAT_ORDER, controlSettings.isHideRepeatOrder());

        ParametersManager.saveBoolean(context, PARAM_HIDE_STATUS, controlSettings.isHideStatus());

        ParametersManager.saveBoolean(context, PARAM_FLASH_CALL, controlSettings.isFlashCallEnabled());

        ParametersManager.saveBoolean(context, PARAM_IS_SHOW_CATEGORY_NAME_AND_COUNT, controlSettings.isShowCategoryNameAndCount());

        // The additional product IDs are kept as one string. When the response gives null the key
        // is removed, and getAdditionalProductsIds then returns its null default.
        ParametersManager.saveString(context, PARAM_ADDITIONAL_PRODUCTS_IDS, controlSettings.getProductsIDs());

        ParametersManager.saveBoolean(context, PARAM_IS_SHOW_BLOCK_PERSONS, controlSettings.isShowCutleryCount());

        ParametersManager.saveBoolean(context, PARAM_IS_SHOW_GIFT, controlSettings.isShowGiftOption());

        ParametersManager.saveBoolean(context, PARAM_INVERT_SWITCH_VALUE, controlSettings.isInvertSwitchValue());

        ParametersManager.saveBoolean(context, PARAM_SHOW_PROJECT_SELECTION_IF_PROJECT_ONE, controlSettings.isShowProjectSelectionIfProjectOne());

        ParametersManager.saveBoolean(context, PARAM_CHECKING_PROJECT_FROM_BACKGROUND, controlSettings.getCheckingProjectWhenExitingTheBackgroundMode());

        ParametersManager.saveBoolean(context, PARAM_SHOW_DIALOG_ADDITIONAL_PRODUCT, controlSettings.isShowDialogIfAdditionalProductNotAddingToBasket());

        // Map URLs for delivery zones and pickup points. A null from the response removes the key,
        // and the getters then return an empty string.
        ParametersManager.saveString(context, PARAM_URL_ZONES_DELIVERY, controlSettings.getRegionsMapURL());

        ParametersManager.saveString(context, PARAM_URL_PICKUP_POINTS, controlSettings.getPickupPointsMapURL());

        ParametersManager.saveBoolean(context, PARAM_IS_BONUS_ENABLED, controlSettings.isBonusSystemEnabled());

        // Both bonus percentages are stored as plain ints with no range check. A server value of
        // 150 is saved and read back as 150.
        ParametersManager.saveInt(context, PARAM_MAX_BONUS_PERCENT, controlSettings.getBonusMaxPaymentPercent());
        ParametersManager.saveInt(context, PARAM_BONUS_PERCENT, controlSettings.getBonusPercent());

        ParametersManager.saveString(context, PARAM_BASKET_EMPTY_IMAGE_URL, controlSettings.getCartEmptyImageURL());

        ParametersManager.saveString(context, PARAM_TIME_UNTIL_WHICH_CAN_PICKUP_THE_GOODS_AT_DISCOUNT, controlSettings.getUntilPickipTimeDiscountProduct());

        ParametersManager.saveBoolean(context, PARAM_IS_SHOW_RANDOM_PRODUCT_MODIFIERS_BUTTON, controlSettings.isRandomModEnabled());

        // Three int modes copied without validation. Their getters default to 1, 1 and 0
        // respectively.
        ParametersManager.saveInt(context, PARAM_DATE_TIME_DELIVERY, controlSettings.getDeliveryDateTimeMode());
        ParametersManager.saveInt(context, PARAM_DATE_TIME_PICKUP, controlSettings.getPickupDateTimeMode());
        ParametersManager.saveInt(context, PARAM_DELIVERY_TYPE, controlSettings.getDeliveryTypeMode());

        ParametersManager.saveBoolean(context, PARAM_SHOW_DELIVERY_TYPE_IN_BASKET, controlSettings.isShowDeliveryTypeInBasket());

        ParametersManager.saveInt(context, PARAM_QR_CODE_GENERATE_TYPE, controlSettings.getQrCodeGenerateType());

        ParametersManager.saveBoolean(context, PARAM_DARK_PROGRESS_BAR, controlSettings.isDarkProgressIndicatorOnSplashEnabled());

        ParametersManager.saveBoolean(context, PARAM_AUTHORIZATION_ENABLED, controlSettings.isAuthEnabled());

        ParametersManager.saveBoolean(context, PARAM_ACCEPT_ORDER_WITHOUT_CONFIRMATION, controlSettings.isOrderWithoutConfirmationEnabled());

        ParametersManager.saveBoolean(context, PARAM_ORDER_TIMER_ENABLED, controlSettings.isOrderTimerEnabled());

        ParametersManager.saveBoolean(context, PARAM_IS_FORCE_STREET_SELECTION, controlSettings.isForceStreetSelection());

        ParametersManager.saveBoolean(context, PARAM_IS_SUBSCRIPTION_MODE_ENABLED, controlSettings.isSubscriptionModeEnabled());

        // Payment types go through Gson as a JSON list. A null list is stored as the text null,
        // which later reads back as no payment types at all.
        ParametersManager.saveIntList(context, PARAM_PAYMENT_TYPES, controlSettings.getPaymentTypes());

        ParametersManager.saveBoolean(context, SHOW_STATUS_FROM_IIKO, controlSettings.isViewStatusFromIiko());

        // Currency and work settings are not stored under keys of this class. They are passed to
        // other managers and have no getters here.
        LocalizationManager.setCurrency(controlSettings.getCurrency());

        WorkTimeManager.saveSettings(context, controlSettings.getWorkSettings());

        // When the online-payment block is missing, none of the six redirect URLs is touched, so
        // values from an earlier save stay in place.
        if (controlSettings.getInfoPaymentOnline() != null) {
            ParametersManager.saveString(context, PARAM_URL_SUCCESS_PAYMENT_SBERBANK, controlSettings.getInfoPaymentOnline().getUrlSuccessPaymentSB());
            ParametersManager.saveString(context, PARAM_URL_FAIL_PAYMENT_SBERBANK, controlSettings.getInfoPaymentOnline().getUrlFailPaymentSB());
            ParametersManager.saveString(context, PARAM_URL_CANCEL_PAYMENT_SBERBANK, controlSettings.getInfoPaymentOnline().getUrlCancelPaymentSB());

            ParametersManager.saveString(context, PARAM_URL_SUCCESS_PAYMENT_YANDEX, controlSettings.getInfoPaymentOnline().getUrlSuccessPaymentYa());
            ParametersManager.saveString(context, PARAM_URL_FAIL_PAYMENT_YANDEX, controlSettings.getInfoPaymentOnline().getUrlFailPaymentYa());
            ParametersManager.saveString(context, PARAM_URL_CANCEL_PAYMENT_YANDEX, controlSettings.getInfoPaymentOnline().getUrlCancelPaymentYa());
        }

        ParametersManager.saveBoolean(context, PARAM_IS_SHOW_MAP_ON_APP_START, controlSettings.isShowMapOnStart());

        ParametersManager.saveBoolean(context, PARAM_IS_CITY_BY_GEO_ENABLED, controlSettings.isCityByGeoEnabled());

        ParametersManager.saveBoolean(context, PARAM_HIDE_PROMO_CODE_FIELD, controlSettings.isPromoCodeHidden());

        // A null timezone removes the key, so getTimezone returns null again after such a save.
        ParametersManager.saveString(context, PARAM_TIMEZONE, controlSettings.getTimezone());

        saveBoolean(context, PARAM_REQUEST_ADDRESS_ON_LAUNCH, controlSettings.isRequestAddressOnStart());

        ParametersManager.saveString(context, PARAM_AUTH_PHONE_IMAGE_URL, controlSettings.getAuthPhoneImageURL());
        ParametersManager.saveString(context, PARAM_AUTH_CODE_IMAGE_URL, controlSettings.getAuthCodeImageURL());

        ParametersManager.saveString(context, PARAM_UPDATED_APP_ID, controlSettings.getUpdatedAppID());
    }

    /**
     * Returns the stored string, or defaultValue when the key is absent. Every load and save
     * helper repeats the same null check on the shared handle, so any of them may be the one that
     * opens the file.
     */
    @Nullable
    private static String loadString(@NonNull Context context, @NonNull String key, @Nullable String defaultValue) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(key, defaultValue);
    }

    private static void saveString(@NonNull Context context, @NonNull String key, @Nullable String value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns defaultValue when the key is absent. SharedPreferences throws ClassCastException if
     * a key holds a value of another type, so each key must always be saved with the same type.
     */
    private static int loadInt(@NonNull Context context, @NonNull String key, int defaultValue) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * After apply, the new value is visible to the next load at once, even before the disk write
     * finishes.
     */
    private static void saveInt(@NonNull Context context, @NonNull String key, int value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putInt(key, value).apply();
    }

    private static boolean loadBoolean(@NonNull Context context, @NonNull String key, boolean defaultValue) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    private static void saveBoolean(@NonNull Context context, @NonNull String key, boolean value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Reads the JSON text written by saveIntList. An absent key yields the empty string, which
     * Gson parses to null, and the stored text null also parses to null, so callers must handle a
     * null list.
     */
    @Nullable
    private static List<Integer> loadIntList(@NonNull Context context, @NonNull String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        String value = sharedPreferences.getString(key, "");
        return new Gson().fromJson(value, new TypeToken<List<Integer>>(){}.getType());
    }

    /**
     * Serializes with a new Gson instance on each call. For example, a list of 0 and 2 is stored
     * as the text [0,2].
     */
    private static void saveIntList(@NonNull Context context, @NonNull String key, @Nullable List<Integer> value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString(key, new Gson().toJson(value)).apply();
    }

    // getters

    public static boolean isIncreaseFont(@NonNull Context context) {
        // Flag getters read their key with a fixed default. Most default to false, so an unset
        // flag means the feature is off.
        return loadBoolean(context, PARAM_INCREASE_FONT, false);
    }

    public static boolean isBigCardEnabled(@NonNull Context context) {
        return loadBoolean(context, PARAM_BIG_CARD, false);
    }

    public static boolean isSearchByProduct(@NonNull Context context) {
        return loadBoolean(context, PARAM_SEARCH_PRODUCT, false);
    }

    public static boolean isShowCourierOnMap(@NonNull Context context) {
        return loadBoolean(context, PARAM_SHOW_COURIER_ON_MAP, false);
    }

    public static boolean isShowPickupPointOnMap(@NonNull Context context) {
        return loadBoolean(context, PARAM_IS_SHOW_PICKUP_POINT_ON_MAP, false);
    }

    public static boolean isShowStories(@NonNull Context context) {
        return loadBoolean(context, PARAM_IS_SHOW_STORIES, false);
    }

    public static boolean isSaveCardEnabled(@NonNull Context context) {
        return loadBoolean(context, PARAM_SAVE_CARD, false);
    }

    public static boolean isShowPaymentWarning(@NonNull Context context) {
        return loadBoolean(context, PARAM_PAYMENT_WARNING, false);
    }

    public static boolean isHideRepeatOrder(@NonNull Context context) {
        return loadBoolean(context, PARAM_HIDE_REPEAT_ORDER, false);
    }

    public static boolean isHideStatus(@NonNull Context context) {
        return loadBoolean(context, PARAM_HIDE_STATUS, false);
    }

    public static boolean isFlashCallEnabled(@NonNull Context context) {
        return loadBoolean(context, PARAM_FLASH_CALL, false);
    }

    /**
     * Null default, so callers get null until saveParameters stores a non-null ID string.
     */
    @Nullable
    public static String getAdditionalProductsIds(@NonNull Context context) {
        return loadString(context, PARAM_ADDITIONAL_PRODUCTS_IDS, null);
    }

    /**
     * Defaults to true, as do the persons and gift getters below, so these blocks show before the
     * first save.
     */
    public static boolean isShowCategoryNameAndCount(@NonNull Context context) {
        return loadBoolean(context, PARAM_IS_SHOW_CATEGORY_NAME_AND_COUNT, true);
    }

    public static boolean isShowCountPersonsInBlankOrder(@NonNull Context context) {
        return loadBoolean(context, PARAM_IS_SHOW_BLOCK_PERSONS, true);
    }

    public static boolean isShowGiftInBasket(@NonNull Context context) {
        return loadBoolean(context, PARAM_IS_SHOW_GIFT, true);
    }

    /**
     * The empty-string default is the only way this returns something other than a stored string,
     * since a null value is never kept under a key.
     */
    @NonNull
    public static String getUrlZonesDelivery(@NonNull Context context) {
        return loadString(context, PARAM_URL_ZONES_DELIVERY, "");
    }

    @NonNull
    public static String getUrlPickupPoints(@NonNull Context context) {
        return loadString(context, PARAM_URL_PICKUP_POINTS, "");
    }

    @NonNull
    public static String getSuccessPaymentSberbankURL(@NonNull Context context) {
        return loadString(context, PARAM_URL_SUCCESS_PAYMENT_SBERBANK, "");
    }

    @NonNull
    public static String getFailPaymentSberbankURL(@NonNull Context context) {
        return loadString(context, PARAM_URL_FAIL_PAYMENT_SBERBANK, "");
    }

    @NonNull
    public static String getCancelPaymentSberbankURL(@NonNull Context context) {
        return loadString(context, PARAM_URL_CANCEL_PAYMENT_SBERBANK, "");
    }

    @NonNull
    public static String getSuccessPaymentYandexURL(@NonNull Context context) {
        return loadString(context, PARAM_URL_SUCCESS_PAYMENT_YANDEX, "");
    }

    @NonNull
    public static String getFailPaymentYandexURL(@NonNull Context context) {
        return loadString(context, PARAM_URL_FAIL_PAYMENT_YANDEX, "");
    }

    @NonNull
    public static String getCancelPaymentYandexURL(@NonNull Context context) {
        return loadString(context, PARAM_URL_CANCEL_PAYMENT_YANDEX, "");
    }

    public static boolean isMsgDeliveryOverload(@NonNull Context context) {
        return loadBoolean(context, PARAM_MSG_DELIVERY_OVERLOAD, false);
    }

    public static boolean isDarkProgressBarEnabled(@NonNull Context context) {
        return loadBoolean(context, PARAM_DARK_PROGRESS_BAR, false);
    }

    /**
     * The bonus system counts as enabled until a saved value says otherwise.
     */
    public static boolean isBonusEnabled(@NonNull Context context) {
        return loadBoolean(context, PARAM_IS_BONUS_ENABLED, true);
    }

    /**
     * Defaults to 0, while getBonusPercent defaults to 100. Before the first save, a caller
     * reading both gets 0 and 100.
     */
    public static int getMaxBonusPercent(@NonNull Context context) {
        return loadInt(context, PARAM_MAX_BONUS_PERCENT, 0);
    }

    public static int getBonusPercent(@NonNull Context context) {
        return loadInt(context, PARAM_BONUS_PERCENT, 100);
    }

    public static boolean isAuthorizationEnabled(@NonNull Context context) {
        return loadBoolean(context, PARAM_AUTHORIZATION_ENABLED, false);
    }

    @NonNull
    public static String getBasketEmptyImageUrl(@NonNull Context context) {
        return loadString(context, PARAM_BASKET_EMPTY_IMAGE_URL, "");
    }

    public static boolean isShowRandomModifiersButton(@NonNull Context context) {
        return loadBoolean(context, PARAM_IS_SHOW_RANDOM_PRODUCT_MODIFIERS_BUTTON, false);
    }

    /**
     * Mode 1 when no value has been saved. The same holds for getDateTimePickup.
     */
    public static int getDateTimeDelivery(@NonNull Context context) {
        return loadInt(context, PARAM_DATE_TIME_DELIVERY, 1);
    }

    public static int getDateTimePickup(@NonNull Context context) {
        return loadInt(context, PARAM_DATE_TIME_PICKUP, 1);
    }

    public static int getDeliveryType(@NonNull Context context) {
        return loadInt(context, PARAM_DELIVERY_TYPE, 0);
    }

    public static boolean isShowDeliveryTypeInBasket(@NonNull Context context) {
        return loadBoolean(context, PARAM_SHOW_DELIVERY_TYPE_IN_BASKET, false);
    }

    public static int getQrCodeGenerateType(@NonNull Context context) {
        return loadInt(context, PARAM_QR_CODE_GENERATE_TYPE, 0);
    }

    public static boolean isAcceptOrderWithoutConfirmationEnabled(@NonNull Context context) {
        return loadBoolean(context, PARAM_ACCEPT_ORDER_WITHOUT_CONFIRMATION, false);
    }

    public static boolean isOrderTimerEnabled(@NonNull Context context) {
        return loadBoolean(context, PARAM_ORDER_TIMER_ENABLED, false);
    }

    public static boolean isForceStreetSelection(@NonNull Context context) {
        return loadBoolean(context, PARAM_IS_FORCE_STREET_SELECTION, false);
    }

    public static boolean isViewStatusFromIiko(@NonNull Context context) {
        return loadBoolean(context, SHOW_STATUS_FROM_IIKO, false);
    }

    /**
     * Has no nullability annotation, but a missing or removed key falls back to the empty string,
     * so a null is not returned.
     */
    public static String getUntilPickipTimeDiscountProduct(@NonNull Context context) {
        return loadString(context, PARAM_TIME_UNTIL_WHICH_CAN_PICKUP_THE_GOODS_AT_DISCOUNT, "");
    }

    public static boolean isSubscriptionModeEnabled(@NonNull Context context) {
        return loadBoolean(context, PARAM_IS_SUBSCRIPTION_MODE_ENABLED, false);
    }

    @NonNull
    public static String getAuthPhoneImageUrl(@NonNull Context context) {
        return loadString(context, PARAM_AUTH_PHONE_IMAGE_URL, "");
    }

    @NonNull
    public static String getAuthCodeImageUrl(@NonNull Context context) {
        return loadString(context, PARAM_AUTH_CODE_IMAGE_URL, "");
    }

    @NonNull
    public static String getUpdateAppID(@NonNull Context context) {
        return loadString(context, PARAM_UPDATED_APP_ID, "");
    }

    /**
     * Turns stored integer indexes into PaymentMethod constants by their position in values(). The
     * order of the enum's constants therefore decides which method each stored number means, and
     * reordering them changes the meaning of data already saved.
     */
    @NonNull
    public static List<PaymentMethod> getPaymentTypes(@NonNull Context context) {
        List<Integer> items = loadIntList(context, PARAM_PAYMENT_TYPES);
        List<PaymentMethod> allowedTypes = new ArrayList<>();
        // With no list stored, or the text null stored, the method returns an empty, mutable list
        // rather than null.
        if (items == null) {
            return allowedTypes;
        }
        // Keeps the input order and does not remove duplicates. For example, if PaymentMethod had
        // 6 constants, a stored list of 0, 4, 2, 7, 2 yields the constants at positions 0, 2 and
        // 2: 4 is excluded and 7 is out of range.
        for (Integer item : items) {
            // The upper-bound check skips numbers that have no constant in the enum instead of
            // indexing past the end of the array.
            if (item < PaymentMethod.values().length && item != 4) { // способ оплаты с индексом 4 исключён
                allowedTypes.add(PaymentMethod.values()[item]);
            }
        }
        return allowedTypes;
    }

    public static boolean isShowMapOnAppStart(@NonNull Context context) {
        return loadBoolean(context, PARAM_IS_SHOW_MAP_ON_APP_START, false);
    }

    public static boolean isHidePromoCodeField(@NonNull Context context) {
        return loadBoolean(context, PARAM_HIDE_PROMO_CODE_FIELD, false);
    }

    public static boolean isCityByGeoEnabled(@NonNull Context context) {
        return loadBoolean(context, PARAM_IS_CITY_BY_GEO_ENABLED, false);
    }

    /**
     * The null default tells a timezone that was never received apart from an empty timezone
     * string.
     */
    @Nullable
    public static String getTimezone(@NonNull Context context) {
        return loadString(context, PARAM_TIMEZONE, null);
    }

    public static boolean isRequestAddressOnLaunch(@NonNull Context context) {
        return loadBoolean(context, PARAM_REQUEST_ADDRESS_ON_LAUNCH, false);
    }

    public static boolean isInvertSwitchValue(@NonNull Context context) {
        return loadBoolean(context, PARAM_INVERT_SWITCH_VALUE, false);
    }

    public static boolean isShowProjectSelectionIfProjectOne(@NonNull Context context) {
        return loadBoolean(context, PARAM_SHOW_PROJECT_SELECTION_IF_PROJECT_ONE, false);
    }

    /**
     * Lacks the is prefix but works like the other flag getters, returning the stored boolean or
     * false.
     */
    public static boolean checkingProjectWhenExitingTheBackgroundMode(@NonNull Context context) {
        return loadBoolean(context, PARAM_CHECKING_PROJECT_FROM_BACKGROUND, false);
    }

    public static boolean isShowDialogIfAdditionalProductNotAddingToBasket(@NonNull Context context) {
        return loadBoolean(context, PARAM_SHOW_DIALOG_ADDITIONAL_PRODUCT, false);
    }

}
