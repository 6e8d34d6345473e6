/*
 * Checks that MainActivity's recent-orders strip is hidden with no orders and comes back on
 * resume, and that a row opens its order in history. It also checks how ExpectedOrderAdapter
 * treats one order as the backend's clock moves. inVladivostok swaps the default time zone before
 * each test, and restoreZone puts it back from the zone field afterwards. Orders come from
 * OrdersTest.orders(), fed into the Repository before MainActivity is built or straight into an
 * adapter.
 */
package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.TimeZone;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.adapter.ExpectedOrderAdapter;

/**
 * The catalog's strip of orders placed in the last three hours. The backend gives order times in
 * Vladivostok time, where the phone is too.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the last one moves the backend's clock
public class RecentOrdersTest extends SignedInTest {
    /**
     * Set in inVladivostok and read in restoreZone.
     */
    private TimeZone zone;

    @Before
    public void inVladivostok() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Vladivostok"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void stripReturnsOnResumeOnceThereIsAnOrder() throws Exception {
        // An empty, loaded order list gives MainActivity a strip with nothing to show, so it
        // starts hidden.
        Repository.setOrders(new ArrayList<>());
        Repository.isLoaded = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView strip = controller.get().findViewById(R.id.rvExpectedOrders);
        assertEquals(View.GONE, strip.getVisibility());

        placeOrder();
        Repository.setOrders(OrdersTest.orders());
        // Pausing and resuming is what makes the activity read the Repository's orders again and
        // show the strip.
        controller.pause().resume();
        await(() -> strip.getChildCount() > 0);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tvHintText).getVisibility());
    }

    @Test
    public void stripOpensTheOrderInHistory() throws Exception {
        int id = placeOrder();
        Repository.setOrders(OrdersTest.orders());
        Repository.isLoaded = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView strip = activity.findViewById(R.id.rvExpectedOrders);
        await(() -> strip.getChildCount() == 1);
        // A row's title is "Заказ №" followed by the order number.
        assertEquals("Заказ №" + id, ((TextView) strip.getChildAt(0).findViewById(R.id.tvDate)).getText().toString());

        strip.getChildAt(0).findViewById(R.id.btnGo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), next.getComponent().getClassName());
        // The order number is passed to OrdersActivity as the "orderID" extra.
        assertEquals(id, next.getIntExtra("orderID", 0));
    }

    /** An open order shows its status, "Выполнен" shows the bon appetit card, "Закрыта" leaves the strip. */
    @Test
    public void stripShowsStatusUntilClosed() throws Exception {
        int id = placeOrder();
        backend.advanceMinutes(2);
        // The adapter is built straight from the backend's orders with no-op callbacks, so only
        // its data logic is tested.
        ExpectedOrderAdapter strip = new ExpectedOrderAdapter(OrdersTest.orders(), o -> { }, o -> { }, context);
        assertEquals(id, strip.getLastThreeOrders().get(0).getId());
        assertEquals("Принят", strip.getLastThreeOrders().get(0).getStatusDescription());
        // Two minutes in, the newest order reads "Принят" and uses view type 0, the status row.
        assertEquals(0, strip.getItemViewType(0));

        // At 2 + 28 = 30 minutes the order reads "Выполнен" and switches to view type 1.
        backend.advanceMinutes(28);
        strip = new ExpectedOrderAdapter(OrdersTest.orders(), o -> { }, o -> { }, context);
        assertEquals("Выполнен", strip.getLastThreeOrders().get(0).getStatusDescription());
        assertEquals(1, strip.getItemViewType(0));

        // At 30 + 150 = 180 minutes, three hours after placing, the order has left the strip, so
        // the adapter has no items.
        backend.advanceMinutes(150);
        assertEquals(0, new ExpectedOrderAdapter(OrdersTest.orders(), o -> { }, o -> { }, context).getItemCount());
    }
}
