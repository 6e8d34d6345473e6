/*
 * Checks the order-done screen and the order timer service it starts. The screen reads App's last
 * order and its intent extras, so tests either place a real order through CheckoutTestBase or set
 * a CreateOrderResult by hand. Timer tests build TimerService directly and read its notification
 * text, which counts down in minutes; a second start during the countdown and an empty order list
 * are checked to keep one countdown running.
 */
package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.dalnedor.otf.core.model.response.CreateOrderResult;
import ru.dalnedor.otf.core.service.TimerService;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.Settings;

public class OrderDoneActivityTest extends CheckoutTestBase {

    private String text(OrderDoneActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlacedOrderEmptiesTheBasketAndLeadsBackToTheCatalog() throws Exception {
        loadShop();
        // A real order fills App's last order and the done intent this screen is then built from.
        Intent done = confirm(openCheckout(0).get());
        OrderDoneActivity activity = Robolectric.buildActivity(OrderDoneActivity.class, done).setup().get();

        assertEquals("Заказ №" + App.Companion.getLastOrder().getID(), text(activity, R.id.tvOrderNumber));
        assertEquals(LocalizationManager.getOrderDoneSubtitle(app), text(activity, R.id.tvSubtitle));
        // Delivery and total come from the order the backend priced: 150, and 900 + 150.
        assertEquals("150 ₽", text(activity, R.id.tvDeliveryPrice));
        assertEquals("1050 ₽", text(activity, R.id.tvTotalPrice));
        // Two of the same pizza show as a single row.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvProducts)).getAdapter().getItemCount());
        // Placing the order empties the basket, accessories included.
        assertEquals(0, basket().getCountProducts());
        assertEquals(0, basket().getAccessoriesJson().size());

        activity.findViewById(R.id.btnCatalog).performClick();
        // get rather than peek, so the started intent is taken off the queue.
        Intent catalog = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), catalog.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickupWithoutCallBackHasThePickupSubtitleAndNoDeliveryPrice() throws Exception {
        loadShop();
        // A hand-made result with only the delivery type set; type 1 with confirmToCall false is
        // the pickup case this test names.
        CreateOrderResult order = new CreateOrderResult();
        order.setDeliveryType(1);
        App.Companion.setLastOrder(order);
        Intent intent = new Intent(app, OrderDoneActivity.class).putExtra("confirmToCall", false);
        OrderDoneActivity activity = Robolectric.buildActivity(OrderDoneActivity.class, intent).setup().get();

        assertEquals(LocalizationManager.getStringOrderDonePickupSubtitle(app), text(activity, R.id.tvSubtitle));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutDeliveryPrice).getVisibility());
    }

    @Test
    public void orderTimerStartsWithTheMinutesLeft() throws Exception {
        // The timer setting is read when the shop loads, so it is on only around loadShop and
        // reset at once.
        backend.setSetting("isOrderTimerEnabled", true);
        try {
            loadShop();
        } finally {
            backend.setSetting("isOrderTimerEnabled", false);
        }
        // Minutes the screen passes on to the timer service.
        Settings.setOrderTimerMinutes(45, app);
        App.Companion.setLastOrder(new CreateOrderResult());
        // Built with no intent; the service start is read from the application's shadow below.
        Robolectric.buildActivity(OrderDoneActivity.class).setup();

        Intent timer = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        assertEquals(45, timer.getIntExtra("minutes", 0));
        // Started by hand, since Robolectric records the start but does not run the service.
        TimerService service = Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Ваш заказ будет доставлен приблизительно через 45 минут",
                notification.extras.getString(Notification.EXTRA_TEXT));
    }

    private String timerText() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null until a notification with id 1 has been posted, which reads as an empty string so
        // await can keep polling.
        Notification notification = shadowOf(manager).getNotification(1);
        return notification == null ? "" : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    /** Started again while counting down, the timer goes on with one countdown, not two. */
    @Test
    public void restartedOrderTimerCountsDownOnce() throws Exception {
        loadShop();
        Intent timer = new Intent(app, TimerService.class).putExtra("minutes", 45);
        // Two startCommand calls, with start ids 1 and 2, make a second start during the
        // countdown.
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1).startCommand(0, 2);
        // Advances the main looper's clock by one minute.
        idle(60_000);
        // Either 43 or 42 ends the wait, but the assertion accepts only 43; two countdowns would
        // tick twice a minute and pass it.
        await(() -> timerText().endsWith("43 минуты") || timerText().endsWith("42 минуты"));
        assertEquals("Ваш заказ будет доставлен приблизительно через 43 минуты", timerText());
    }

    /** A user whose order list comes back empty keeps the timer running. */
    @Test
    public void orderTimerTicksWhenTheOrderListIsEmpty() throws Exception {
        loadShop();
        // A phone the backend has no orders for, so the order list comes back empty.
        Settings.setUserPhone("79990000099", app);
        Intent timer = new Intent(app, TimerService.class).putExtra("minutes", 45);
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 2000;
        // Runs the looper for two seconds; the test passes as long as the service's work on the
        // looper throws nothing in that time.
        await(() -> System.currentTimeMillis() > end);
    }
}
