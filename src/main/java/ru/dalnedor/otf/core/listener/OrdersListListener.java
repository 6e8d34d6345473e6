package ru.dalnedor.otf.core.listener;

import ru.dalnedor.otf.core.model.OrderInfo;

/**
 * Buttons of an order row in the orders list.
 */
public interface OrdersListListener {
    void onRepeatOrderClick(OrderInfo order);

    void onRateOrderClick(OrderInfo order);
}
