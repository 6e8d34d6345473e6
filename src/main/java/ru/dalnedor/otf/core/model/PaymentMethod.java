package ru.dalnedor.otf.core.model;

import android.content.Context;

import ru.dalnedor.otf.core.settings.LocalizationManager;

/**
 * Payment methods; the ordinal is the server's payment type id, so the order must not change.
 * APPLE_PAY only holds id 4, which ParametersManager never offers on Android.
 */
public enum PaymentMethod {
    /**
     * New methods may only be appended. CASH is 0, CARD_COURIER 1 and ONLINE_YANDEX 3, and
     * inserting a method shifts every id after it.
     */
    CASH(null),
    CARD_COURIER(DeliveryType.DELIVERY),
    ONLINE_SBERBANK(null),
    ONLINE_YANDEX(null),
    APPLE_PAY(null);

    /**
     * The only delivery type the method is offered for, or null for every type.
     */
    private final DeliveryType deliveryType;

    PaymentMethod(DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public String getLabel(Context context) {
        switch (this) {
            case CASH:
                // The labels are fixed Russian text; only CARD_COURIER uses a localized name from
                // LocalizationManager.
                return "Наличными";
            case CARD_COURIER:
                return LocalizationManager.getPaymentMethodCardCourierName(context);
            case ONLINE_SBERBANK:
                return "Оплата картой онлайн (Сбербанк)";
            case ONLINE_YANDEX:
                return "Оплата картой онлайн (ЮKassa)";
            // The default case also catches any future constant that has no case of its own, which
            // would then be labelled Apple Pay.
            default:
                return "Apple Pay";
        }
    }
}
