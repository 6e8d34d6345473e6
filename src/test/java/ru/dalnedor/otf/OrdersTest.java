/*
 * Tests the order history screen, repeating an order into the basket, the review screen's rules
 * and saving, and the courier map that the catalog opens for an order on its way. The backend is
 * shared through the `backend` field and the API from App.Companion. orders() and order(id) read
 * the signed-in user's orders back over that API, so each check sees what the backend reports
 * after an action. Activities are built with Robolectric, and every test waits with await for
 * asynchronous loads before asserting. Tests that place an order move the backend's clock with
 * advanceMinutes so the order reaches a given status.
 */
package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.mapview.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import ru.dalnedor.otf.core.Basket;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.model.BasketItem;
import ru.dalnedor.otf.core.model.OrderInfo;
import ru.dalnedor.otf.core.model.request.GetOrdersRequest;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.SocketConnectionState;
import ru.dalnedor.otf.data.model.OtfLocation;
import ru.dalnedor.otf.fragment.PickupPointsTest;
import ru.dalnedor.otf.fragment.ProfileFragment;

/** Order history, repeating and rating orders, and the courier map. */
public class OrdersTest extends SignedInTest {

    /**
     * Runs getOrders for PHONE on the calling thread with execute(), so the list is the backend's
     * state at call time. It is package-visible and static because RecentOrdersTest reuses it.
     */
    static List<OrderInfo> orders() throws Exception {
        return App.Companion.getApi().getOrders(new GetOrdersRequest(PHONE)).execute().body().getItems();
    }

    private static OrderInfo order(int id) throws Exception {
        // The id must be among the user's orders; otherwise Optional.get() throws
        // NoSuchElementException and the test fails there.
        return orders().stream().filter(o -> o.getId() == id).findFirst().get();
    }

    private OrdersActivity openOrders(int orderID) throws Exception {
        // The "orderID" extra names the order the screen should open expanded.
        // emptyHistoryLeadsToCatalog passes 0 when there is nothing to open.
        OrdersActivity activity = Robolectric.buildActivity(OrdersActivity.class,
                new Intent(context, OrdersActivity.class).putExtra("orderID", orderID)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvOrders);
        // Waiting for either rows or the placeholder lets one helper serve both a filled history
        // and an empty one.
        await(() -> list.getChildCount() > 0 || activity.findViewById(R.id.layoutPlaceholder).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void historyExpandsOrderFromLinkAndRepeatsItIntoBasket() throws Exception {
        OrdersActivity activity = openOrders(101);
        RecyclerView list = activity.findViewById(R.id.rvOrders);
        // The row's adapter position is taken as the order's index in Repository.getOrders(), the
        // list the screen shows.
        int position = Repository.getOrders().indexOf(Repository.getOrderById(101));
        // RecyclerView binds only rows near the viewport, so the test scrolls to the row and waits
        // for its holder before reading it.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The order named by the link is shown with its product list expanded.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutProducts).getVisibility());
        assertEquals("Закрыта", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvRateOrder).getVisibility());

        // Repeating sets RESULT_OPEN_BASKET and finishes, which leaves it to the caller to open
        // the basket.
        row.findViewById(R.id.btnRepeatOrder).performClick();
        assertEquals(ProfileFragment.RESULT_OPEN_BASKET, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Basket basket = App.Companion.getBasket();
        // The format is product id, "x", count, then modifier ids, so "101x1[1002]" is product
        // 101, one unit, with modifier 1002. Main and additional goods land in separate basket
        // lists.
        assertEquals("101x1[1002], 104x4[]", lines(basket.getListGoods()));
        assertEquals("201x2[]", lines(basket.getListAdditionalGoods()));
    }

    private static String lines(List<BasketItem> items) {
        // Each item becomes id + "x" + count followed by List.toString of its modifier ids, giving
        // "[1002]" or "[]"; the items are joined with ", ".
        return items.stream().map(i -> i.productItem.getId() + "x" + i.count + i.getModifiersList().stream()
                .map(m -> String.valueOf(m.getId())).collect(Collectors.toList())).collect(Collectors.joining(", "));
    }

    @Test
    public void emptyHistoryLeadsToCatalog() throws Exception {
        // Switches to another phone, for which the test expects the backend to return no orders.
        Settings.setUserPhone("79991112233", context);
        OrdersActivity activity = openOrders(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPlaceholder).getVisibility());
        activity.findViewById(R.id.btnCatalog).performClick();
        // The catalog button on the empty screen reports RESULT_OPEN_CATALOG to the caller.
        assertEquals(ProfileFragment.RESULT_OPEN_CATALOG, shadowOf(activity).getResultCode());
    }

    private OrderReviewActivity openReview(OrderInfo order) {
        // The order travels to the review screen as a Gson JSON string under PARAM_ORDER.
        Intent intent = new Intent(context, OrderReviewActivity.class).putExtra(OrderReviewActivity.PARAM_ORDER, new Gson().toJson(order));
        return Robolectric.buildActivity(OrderReviewActivity.class, intent).setup().get();
    }

    private static void rate(OrderReviewActivity activity, int stars) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.rvStars);
        // The five star views are bound asynchronously; once all are present, the star at index
        // stars - 1 is clicked, so rate(activity, 3) clicks the third.
        await(() -> rv.getChildCount() == 5);
        rv.getChildAt(stars - 1).performClick();
    }

    @Test
    public void reviewIsSavedWithStarsDislikesAndComment() throws Exception {
        int id = placeOrder();
        // After 30 minutes on the backend's clock, RecentOrdersTest sees a new order read
        // "Выполнен".
        backend.advanceMinutes(30);
        OrderReviewActivity activity = openReview(order(id));
        rate(activity, 3);
        // Three stars is below five, so the dislike chips are visible (see reviewValidation) and
        // the second can be checked.
        ChipGroup dislikes = activity.findViewById(R.id.chipGroupDislike);
        ((Chip) dislikes.getChildAt(1)).setChecked(true);
        ((EditText) activity.findViewById(R.id.editTextCommentary)).setText("Долго везли");
        activity.findViewById(R.id.btnDone).performClick();

        // Sending is asynchronous; RESULT_OK is set only once the review has been saved.
        await(() -> shadowOf(activity).getResultCode() == android.app.Activity.RESULT_OK);
        // Reading the order back from the backend shows the review was stored: it is no longer
        // offered.
        assertFalse(order(id).isReviewAvailable());
    }

    /** A review needs stars; what was disliked is asked only below five stars. */
    @Test
    public void reviewValidation() throws Exception {
        OrderReviewActivity activity = openReview(order(101));
        View done = activity.findViewById(R.id.btnDone);
        View dislikes = activity.findViewById(R.id.chipGroupDislike);
        // With no stars chosen, Done is disabled and the dislike chips are hidden.
        assertFalse(done.isEnabled());
        assertEquals(View.GONE, dislikes.getVisibility());
        rate(activity, 4);
        assertTrue(done.isEnabled());
        assertEquals(View.VISIBLE, dislikes.getVisibility());
        rate(activity, 5);
        assertEquals(View.GONE, dislikes.getVisibility());

        // Gson turns the JSON text "null" into a null order, and the screen finishes straight away
        // without one.
        Intent noOrder = new Intent(context, OrderReviewActivity.class).putExtra(OrderReviewActivity.PARAM_ORDER, "null");
        assertTrue(Robolectric.buildActivity(OrderReviewActivity.class, noOrder).setup().get().isFinishing());
    }

    /** An order on its way opens the courier map from the catalog once; the map follows the stand-in's socket. */
    @Test
    public void orderOnTheWayOpensCourierMap() throws Exception {
        // The old default zone is kept so the finally block can put it back even if an assertion
        // fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Vladivostok")); // the stand-in's order times
        try {
            placeOrder();
            // Twenty minutes on, the placed order reads "В пути", as asserted below.
            backend.advanceMinutes(20);
            Repository.setOrders(orders());
            // The Repository is filled and marked loaded as the splash would leave it, so
            // MainActivity can start without the splash.
            Repository.isLoaded = true;
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // MainActivity starts the courier screen by itself, so the test waits for that start.
            // peekNextStartedActivity does not consume it, while getNextStartedActivity on the
            // next line does.
            await(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(CourierLocationActivity.class.getName(), next.getComponent().getClassName());

            ActivityController<CourierLocationActivity> controller = Robolectric.buildActivity(CourierLocationActivity.class, next).setup();
            CourierLocationActivity activity = controller.get();
            TextView title = activity.findViewById(R.id.tvStatusTitle);
            // The status title is filled only once data arrives.
            await(() -> title.getText().length() > 0);
            assertEquals("В пути", title.getText().toString());
            assertTrue(((TextView) activity.findViewById(R.id.tvStatusSubtitle)).getText().toString().startsWith("Курьер будет через"));
            MapView map = activity.findViewById(R.id.mapview);
            // A latitude other than 0 shows the camera was moved to a received position.
            assertNotEquals(0.0, map.getMap().getCameraPosition().getTarget().getLatitude(), 0.0);

            // The courier's placemark, then the route's start (the restaurant) and its end.
            CourierLocationViewModel model = new ViewModelProvider(activity).get(CourierLocationViewModel.class);
            // The model's last state is cast to DataReceived; the route's start point is read from
            // its data.
            OtfLocation from = ((SocketConnectionState.DataReceived) model.getConnectionState().getValue()).getData().getPointLocation().getFrom();
            // The map's placemarks are collected by the helper in PickupPointsTest.
            List<PlacemarkMapObject> marks = PickupPointsTest.placemarks(activity);
            assertEquals(from.getLatitude(), marks.get(1).getGeometry().getLatitude(), 1e-9);
            assertEquals(from.getLongitude(), marks.get(1).getGeometry().getLongitude(), 1e-9);

            controller.recreate();                                    // a rotation keeps the socket
            // Idling 1.5 seconds after the recreate gives any reconnect time to change the state.
            // The model fetched before the recreate is then checked again.
            StartupFlow.idleFor(1500);
            assertTrue(model.getConnectionState().getValue() instanceof SocketConnectionState.DataReceived);
            // Destroying the activity ends it before the time zone is restored.
            controller.destroy();
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
