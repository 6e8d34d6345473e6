package ru.dalnedor.otf.data.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ru.dalnedor.otf.core.model.Currency
import ru.dalnedor.otf.core.model.InfoPaymentOnline
import ru.dalnedor.otf.core.model.WorkSettings
import ru.dalnedor.otf.core.model.response.CommonResult

/**
 * Ответ на запрос настроек приложения
 * Содержит данные, необходимые для инициализации приложения
 *
 * @param [deliveryDateTimeMode] Доставка: 0 - время не выбирается. 1 - время выбирается
 * @param [pickupDateTimeMode] Самовывоз: 0 - время не выбирается. 1 - время выбирается
 * @param [deliveryTypeMode] 0 - тип заказа выбирается. 1 - тип заказа не выбирается, всегда доставка.
 * 2 - тип заказа не выбирается, всегда самовывоз. 3 - тип заказа не выбирается, всегда "в зал"
 */
data class AppParametersResponse(

        /** Показывать переключатель количества приборов: true, false */
        @Expose
        @SerializedName("isShowRowCountPersonsInBlankOrder")
        val isShowCutleryCount: Boolean = true,

        /** Показывать переключатель выбора наличия подарка: 0, 1 */
        @Expose
        @SerializedName("IsShowRowGift")
        val isShowGiftOption: Boolean = true,

        /** Ссылка на картинку с анонсом зон доставки */
        @Expose
        @SerializedName("urlZonesDelivery")
        val regionsMapURL: String? = null,

        /** Ссылка на картинку с анонсом ресторанов самовывоза */
        @Expose
        @SerializedName("urlPickupPoints")
        val pickupPointsMapURL: String? = null,

        /** При отображении splash indicatorView серый цвет */
        @Expose
        @SerializedName("darkProgressBar")
        val isDarkProgressIndicatorOnSplashEnabled: Boolean = false,

        /** Включить блок авторизации: 0, 1 */
        @Expose
        @SerializedName("isEnabledAuthorization")
        val isAuthEnabled: Boolean = false,

        /** Показывать кнопку выбора модфикаторов товара */
        @Expose
        @SerializedName("IsShowRandomProductModifiersButton")
        val isRandomModEnabled: Boolean = false,

        /** Доставка: 0 - время не выбирается. 1 - время выбирается */
        @Expose
        @SerializedName("dateTimeDelivery")
        val deliveryDateTimeMode: Int = 1,

        /** Самовывоз: 0 - время не выбирается. 1 - время выбирается */
        @Expose
        @SerializedName("dateTimePickup")
        val pickupDateTimeMode: Int = 1,

        /** 0 - тип заказа выбирается. 1 - тип заказа не выбирается, всегда доставка.
         * 2 - тип заказа не выбирается, всегда самовывоз. 3 - тип заказа не выбирается, всегда "в зал" */
        @Expose
        @SerializedName("deliveryType")
        val deliveryTypeMode: Int = 0,

        /** Флаг принятия заказа: true, false */
        @Expose
        @SerializedName("acceptOrderWithoutConfirmation")
        val isOrderWithoutConfirmationEnabled: Boolean = false,

        /** Включить таймер оплаты онлайн: true, false */
        @Expose
        @SerializedName("isOrderTimerEnabled")
        val isOrderTimerEnabled: Boolean = false,

        /** Показвать ли карту сразу при первом запуске приложения */
        @Expose
        @SerializedName("isShowMapOnAppStart")
        val isShowMapOnStart: Boolean = false,

        /** Принудительно выбирать результат при выборе улицы в блоке автозаполнения
         * адреса доставки */
        @Expose
        @SerializedName("isForceStreetSelection")
        val isForceStreetSelection: Boolean = false,

        /** Таргетирование города по гео */
        @Expose
        @SerializedName("isCityByGeoEnabled")
        val isCityByGeoEnabled: Boolean = false,

        /** Скрыть блок ввода промокода */
        @Expose
        @SerializedName("hidePromoCodeField")
        val isPromoCodeHidden: Boolean = false,

        /** Всегда запрашивать адрес при запуске приложения */
        @Expose
        @SerializedName("requestAddressOnLaunch")
        val isRequestAddressOnStart: Boolean = false,

        /** Идентификатор обновленной версии приложения для перехода по ссылке */
        @Expose
        @SerializedName("androidUpdatedAppID")
        val updatedAppID: String? = null,

        /** Включить блок с подписками */
        @Expose
        @SerializedName("subscriptionEnabled")
        val isSubscriptionModeEnabled: Boolean = false,

        /** Таймзона проэкта */
        @Expose
        @SerializedName("timezone")
        val timezone: String? = null,

        /** Модель валюты */
        @Expose
        @SerializedName("currency")
        val currency: Currency? = null,

        /** Информация об онлайн оплате */
        @Expose
        @SerializedName("infoOnlinePayment")
        val infoPaymentOnline: InfoPaymentOnline? = null,

        /** Настройки рабочего времени проекта */
        @Expose
        @SerializedName("workSettings")
        val workSettings: WorkSettings? = null,

        /** Доступные способы для оплаты онлайн */
        @Expose
        @SerializedName("paymentTypes")
        val paymentTypes: List<Int>? = null,

        /** Активна ли сейчас бонусная система */
        @Expose
        @SerializedName("isBonusEnabled")
        val isBonusSystemEnabled: Boolean = false,

        /** процент начисления балов за заказе */
        @Expose
        @SerializedName("bonusPercent")
        val bonusPercent: Int = 0,

        /** процент который можно оплатить баллами */
        @Expose
        @SerializedName("maxBonusPercent")
        val bonusMaxPaymentPercent: Int = 0,

        /** Ссылка на изображение которое показывается при открытии пустой корзины */
        @Expose
        @SerializedName("basketEmptyImageUrl")
        val cartEmptyImageURL: String? = null,

        /** Ссылка на изображение для экрана ввода телефона при авторизации */
        @Expose
        val authPhoneImageURL: String? = null,

        /** Ссылка на изображение для экрана ввода кода при авторизации */
        @Expose
        val authCodeImageURL: String? = null,

        /** Отображение статуса заказа непосредственно из Айко: 0 - не активно, 1 - активно */
        @Expose
        @SerializedName("is_view_status_from_iiko")
        val isViewStatusFromIiko: Boolean = false,

        /** Инвертировать значение свитчера на экране выбора типа заказа */
        @Expose
        @SerializedName("isInvertSwitchValue")
        val isInvertSwitchValue: Boolean = false,

        /** Показывать окно выбора проэкта для изменения, если в приложении он только один */
        @Expose
        @SerializedName("isShowProjectSelectionIfProjectOne")
        val isShowProjectSelectionIfProjectOne: Boolean = false,

        /** При возврате в приложение из фонового режима выполнять проверку проекта
         * в фоновом потоке */
        @Expose
        @SerializedName("checkingProjectWhenExitingTheBackgroundMode")
        val checkingProjectWhenExitingTheBackgroundMode: Boolean = false,

        /** Показывать диалог если дополнительное блюцдо не может быть добавлено в корзину */
        @Expose
        @SerializedName("isShowDialogIfAdditionalProductNotAddingToBasket")
        val isShowDialogIfAdditionalProductNotAddingToBasket: Boolean = false,

        /** Время до какого можно забрать товар со скидкой */
        @Expose
        @SerializedName("time_until_which_can_pickup_the_goods_at_discount")
        val untilPickipTimeDiscountProduct: String? = null,

        /** Идентификаторы дополнительных товаров, разделенные ; */
        @Expose
        @SerializedName("additional_products_ids")
        val productsIDs: String? = null,

        /** Показывать ли в списке корзины заказа название категории и количество */
        @Expose
        @SerializedName("is_show_category_name_and_count")
        val isShowCategoryNameAndCount: Boolean = true,

        /** При авторизации с авторизовывать с помощью flashCall */
        @Expose
        @SerializedName("flashCall")
        val isFlashCallEnabled: Boolean = false,

        /** Отображение статуса заказа true - не отобразится */
        @Expose
        @SerializedName("hide_status")
        val isHideStatus: Boolean = false,

        /** Скрыть кнопку повторного заказа */
        @Expose
        @SerializedName("hide_repeat_order_btn")
        val isHideRepeatOrder: Boolean = false,

        /** Включить главный свитчер сохранения карты */
        @Expose
        @SerializedName("isSaveCardEnabled")
        val isSaveCardEnabled: Boolean = false,

        /** Отображать или скрывать stories */
        @Expose
        @SerializedName("isShowStories")
        val isShowStories: Boolean = false,

        /** Показывать предупреждение о способах оплаты */
        @Expose
        @SerializedName("payment_warning_dialog")
        val isShowPaymentWarning: Boolean = false,

        /** Показывать адрес самовывоза на карте */
        @Expose
        @SerializedName("isShowPickupPointOnMap")
        val isShowPickupPointOnMap: Boolean = false,

        /**
         * Какие QR-коды генерировать на бэке
         *
         * 0 - без дилера, только yaAppId;
         *
         * 1 - только дилер, без yaAppId;
         *
         * 2 - добавлять оба
         */
        @Expose
        @SerializedName("clientQrCode")
        val qrCodeGenerateType: Int = 0,

        /** Показывать ячейку с типом доставки в экране заказа */
        @Expose
        @SerializedName("isShowDeliveryTypeInBasket")
        val isShowDeliveryTypeInBasket: Boolean = true,

        /** Показывать курьера на карте при доставке собственной службой */
        @Expose
        @SerializedName("isShowCourierOnMap")
        val isShowCourierOnMap: Boolean = false,

        /** Поиск по товарам при поиске */
        @Expose
        @SerializedName("search_by_product")
        val isSearchByProduct: Boolean = false,

        /** Показывать диалог о больших объемах заказов */
        @Expose
        @SerializedName("msg_delivery_overloaded")
        val isMsgDeliveryOverload: Boolean = false,

        /** Увеличить шрифт */
        @Expose
        @SerializedName("increase_font")
        val isIncreaseFont: Boolean = false,

        /** Большие карты */
        @Expose
        @SerializedName("isBigCardEnabled")
        val isBigCardEnabled: Boolean = false

) : CommonResult()
