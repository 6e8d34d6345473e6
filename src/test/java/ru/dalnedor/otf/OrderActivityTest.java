/*
 * Places orders through OrderActivity against the stub backend and checks the outcome both on the
 * device and in what the backend reports back through its API. Each test calls loadShop before
 * opening the checkout, since openCheckout reads the menu that loadShop fills. A test that changes
 * a backend setting or the default time zone puts it back in finally, because both are shared by
 * every later test. A time of day is set by choosing a UTC offset at which the current instant
 * falls at the wanted hour and minute.
 */
package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZoneOffset;
import java.util.Map;
import java.util.TimeZone;

import ru.dalnedor.otf.core.adapter.PaymentMethodsAdapter;
import ru.dalnedor.otf.core.model.OrderInfo;
import ru.dalnedor.otf.core.model.request.GetOrdersRequest;
import ru.dalnedor.otf.core.model.request.UserRequest;
import ru.dalnedor.otf.core.settings.Settings;

public class OrderActivityTest extends CheckoutTestBase {

    /**
     * Builds the workSettings value with opening at 00:00 and the given closing time and message;
     * the remaining entries are the same in every call.
     */
    private static Map<String, String> workTime(String to, String message) {
        return Map.of("workTimeFrom", "00:00", "workTimeTo", to, "workTimeMessage", message,
                "minTimeDelivery", "60", "minTimePickup", "30", "minTimeStep", "15");
    }

    @Test
    public void placedOrderAppearsInTheShopsOrderListWithItsTotal() throws Exception {
        loadShop();
        OrderActivity activity = openCheckout(0).get();
        Intent done = confirm(activity);

        assertEquals(OrderDoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(0, done.getIntExtra("deliveryType", -1));
        assertTrue(done.getBooleanExtra("confirmToCall", false));
        // The last order's id is looked up in the backend's own list for the test user; order
        // stays null when no id matches.
        int id = App.Companion.getLastOrder().getID();
        OrderInfo order = null;
        for (OrderInfo o : App.Companion.getApi().getOrders(new GetOrdersRequest(PHONE)).execute().body().getItems()) {
            if (o.getId() == id) order = o;
        }
        // 900 for the two items plus 150 delivery.
        assertEquals(1050f, order.getTotalPrice(), 0.01);
        assertEquals("Иван Петров", Settings.getUserName(app));
    }

    private void assertRefused(OrderActivity activity, String message) throws Exception {
        activity.findViewById(R.id.btnDone).performClick();
        // The dialog may follow a network round trip, so the looper runs until one is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No next screen means the order was not placed.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Dismissed so the next assertRefused call waits for its own dialog instead of finding
        // this one still showing.
        dialog.dismiss();
    }

    @Test
    public void emptyNameOrPhoneIsRefusedWithItsMessage() throws Exception {
        loadShop();
        OrderActivity activity = openCheckout(0).get();
        ((EditText) activity.findViewById(R.id.editName)).setText("");
        assertRefused(activity, "Пожалуйста, укажите имя");

        ((EditText) activity.findViewById(R.id.editName)).setText("Иван");
        ((EditText) activity.findViewById(R.id.editPhone)).setText("");
        assertRefused(activity, "Пожалуйста, укажите номер телефона");
    }

    @Test
    public void bonusesPayAtMostTheirShareOfTheOrder() throws Exception {
        loadShop();
        Settings.setUserBonusBalance(500, app);
        OrderActivity activity = openCheckout(0).get();
        SeekBar bonuses = activity.findViewById(R.id.seekBarBonuses);
        // Asks for far more than either limit allows; the seek bar clamps the value.
        bonuses.setProgress(1000);
        assertEquals(315, bonuses.getProgress()); // 30% of 1050

        confirm(activity);
        // 1050 − 315 = 735 left to pay.
        assertEquals(735f, App.Companion.getLastOrder().getTotalPrice(), 0.01);
        // 185 is 500 − 315, as the backend reports it after the order.
        assertEquals(185f, App.Companion.getApi().getUserBonusInformation(new UserRequest(PHONE)).execute().body().getBonuses(), 0.01);
    }

    @Test
    public void changeTypedForCashStaysWhenTheOtherMethodsBindAgain() throws Exception {
        loadShop();
        OrderActivity activity = openCheckout(0).get();
        RecyclerView methods = activity.findViewById(R.id.rvPaymentMethods);
        // Rows bind after the layout pass, so the holder is awaited.
        await(() -> methods.findViewHolderForAdapterPosition(0) != null);
        View cash = methods.findViewHolderForAdapterPosition(0).itemView;      // selected at the start
        ((EditText) cash.findViewById(R.id.editOdd)).setText("5000");
        cash.performClick();                                                  // every row binds again, cash first
        idle(50);
        // getOddAmount reads the adapter's stored value, which has to survive the rebind of the
        // cash row.
        assertEquals("5000", ((PaymentMethodsAdapter) methods.getAdapter()).getOddAmount());
    }

    @Test
    public void bonusSliderFollowsTheBalanceTheShopReports() throws Exception {
        loadShop();
        Settings.setUserBonusBalance(0, app);                         // none cached yet
        // What the backend holds for the user, read directly to bound the expected progress.
        int shop = (int) App.Companion.getApi().getUserBonusInformation(new UserRequest(PHONE)).execute().body().getBonuses();
        OrderActivity activity = openCheckout(0).get();
        // Waits until the screen's refresh of the cached balance has come back from the backend.
        await(() -> Settings.getUserBonusBalance(app) > 0);
        SeekBar bonuses = activity.findViewById(R.id.seekBarBonuses);
        bonuses.setProgress(1000);
        assertEquals(Math.min(315, shop), bonuses.getProgress());     // 30% of 1050, or all the shop holds
    }

    /** A zone where it is now the given time of day. */
    private static TimeZone zoneAt(int hour, int minute) {
        // Minutes since midnight UTC at this instant, from 0 to 1439.
        int now = (int) (System.currentTimeMillis() / 60_000 % 1440);
        // Shift that makes now read hour:minute, folded into −720..719 minutes; e.g. 23:20 (1400)
        // at 10:00 UTC (600) gives 1400 − 600 + 720 = 1520, mod 1440 = 80, minus 720 = −640, i.e.
        // UTC−10:40, where 600 − 640 = −40 wraps to 1400, or 23:20.
        int offset = Math.floorMod(hour * 60 + minute - now + 720, 1440) - 720;
        return TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60));
    }

    /** Places an order for the picker's first time (an hour on) in a zone where it is now the given time of day. */
    private int timerMinutesAt(int hour, int minute) throws Exception {
        // Kept so the finally block restores the default for later tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(zoneAt(hour, minute));
        try {
            OrderActivity activity = openCheckout(0).get();
            // Opens the time picker and saves its first offer unchanged.
            activity.findViewById(R.id.layoutTime).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
            confirm(activity);
            // The timer minutes the checkout stored for the chosen time.
            return Settings.getOrderTimerMinutes(app);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void timeChosenAheadSetsTheOrderTimerAlsoPastMidnight() throws Exception {
        // Turned on before loadShop so the loaded settings carry it; both settings are reset in
        // finally.
        backend.setSetting("isOrderTimerEnabled", true);
        try {
            loadShop();
            int minutes = timerMinutesAt(23, 20);                      // "00:30", the next day's
            // 23:20 to 00:30 is 70 minutes, inside 55–75; the window leaves slack for time passing
            // during the test.
            assertTrue("minutes " + minutes, minutes >= 55 && minutes <= 75);

            // The shop is loaded again after the change, so the picker offers its other label
            // format.
            backend.setSetting("dateTimeDelivery", 3);
            loadShop();
            minutes = timerMinutesAt(11, 50);                          // "Сегодня, 13:00"
            // 11:50 to 13:00 is also 70 minutes.
            assertTrue("minutes " + minutes, minutes >= 55 && minutes <= 75);
        } finally {
            // Restores the values the other tests expect.
            backend.setSetting("dateTimeDelivery", 1);
            backend.setSetting("isOrderTimerEnabled", false);
        }
    }

    @Test
    public void orderOutsideWorkTimeWaitsForTheWorkTimeMessage() throws Exception {
        // Closing at 00:01 while the zone makes it noon puts the order outside work time.
        backend.setSetting("workSettings", workTime("00:01", "Мы закрыты"));
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(zoneAt(12, 0));
        try {
            loadShop();
            OrderActivity activity = openCheckout(0).get();
            assertRefused(activity, "Мы закрыты");
        } finally {
            TimeZone.setDefault(zone);
            // Put back to a window covering the whole day, so later tests can order at any hour.
            backend.setSetting("workSettings", workTime("23:59", "Мы закрыты, заказы принимаем с 10:00"));
        }
    }
}
