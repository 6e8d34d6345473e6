/*
 * Drives the catalog tab of MainActivity under Robolectric, using the shop data and settings
 * served by the shared backend. Each test starts MainActivity through startMain, clicks real
 * views, and checks the catalog list, the delivery controls and the app-wide basket held in
 * App.Companion. CatalogProductsAdapter positions count category headers as well as products, so
 * position, shows and clickBuy look a product up by id instead of assuming an index. Backend
 * settings that a test changes are put back by the @After method, and reloadWith must run before
 * startMain for a changed setting to reach the screen.
 */
package ru.dalnedor.otf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.dalnedor.otf.App;
import ru.dalnedor.otf.DetailNotificationActivity;
import ru.dalnedor.otf.MapActivity;
import ru.dalnedor.otf.NotificationListActivity;
import ru.dalnedor.otf.OrderReviewActivity;
import ru.dalnedor.otf.OrdersActivity;
import ru.dalnedor.otf.MainActivity;
import ru.dalnedor.otf.ProductActivity;
import ru.dalnedor.otf.R;
import ru.dalnedor.otf.ShopTest;
import ru.dalnedor.otf.core.Basket;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.CatalogProductsAdapter;
import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.model.CatalogItem;
import ru.dalnedor.otf.core.model.Category;
import ru.dalnedor.otf.core.model.DeliveryType;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.settings.Settings;

/** The catalog tab of MainActivity against the stand-in, with the delivery choice shown on the catalog. */
public class CatalogFragmentTest extends ShopTest {

    /**
     * Runs once before any test of the class, so every test sees it; unlike the three settings
     * reset after each test, it is never put back.
     */
    @BeforeClass
    public static void deliveryChoiceOnCatalog() {
        backend.setSetting("isShowDeliveryTypeInBasket", false);
    }

    /** A saved address on Светланская, served by point 1, which stop-lists beer (105) and bacon (1004). */
    @Before
    public void savedAddress() {
        // Each test starts from exactly this one address, whatever an earlier test saved;
        // stopListOfAddressHidesProductsAndMods checks the label built from it.
        Settings.setAddressList(app(), List.of(new Address("Светланская", "1", "5")));
    }

    /**
     * Restores the three settings that reloadWith changes in single tests, because the backend's
     * settings outlive a test and a later test would otherwise load the shop with deliveryType 3
     * or a map switched on.
     */
    @After
    public void defaultDeliveryChoice() {
        backend.setSetting("deliveryType", 0);
        backend.setSetting("isShowMapOnAppStart", false);
        backend.setSetting("isShowPickupPointOnMap", false);
    }

    /** Changes a setting of the stand-in and loads the shop again, as the next start would. */
    private void reloadWith(String key, Object value) {
        // The setting must be on the backend before loadShop fetches it, and tests call this
        // before startMain so the activity is built from the reloaded shop.
        backend.setSetting(key, value);
        loadShop();
    }

    @Test
    public void browsesCatalogByCategory() {
        MainActivity activity = startMain(null);
        TabLayout tabs = activity.findViewById(R.id.tabLayoutCategories);
        // The catalog has three tabs, one for each category shown on the main screen;
        // reloadKeepsOneTabPerCategoryWhenTheMenuGrows starts from the same three.
        assertEquals(3, tabs.getTabCount());
        assertTrue(shows(activity, 107));
        assertFalse(shows(activity, 190));                            // category not for the main screen
        RecyclerView rv = activity.findViewById(R.id.rvProducts);
        // position gives an adapter position, which counts headers, so it is the right index here;
        // findViewByPosition only returns laid-out views, so this relies on 101 and 102 being on
        // screen right after start.
        View card = rv.getLayoutManager().findViewByPosition(position(activity, 101));
        assertTrue(card.findViewById(R.id.tvName).getWidth() > card.getWidth() / 2);  // texts below the image, not beside it
        assertEquals(View.GONE, card.findViewById(R.id.viewOldPriceCross).getVisibility());    // 450, no old price
        View discounted = rv.getLayoutManager().findViewByPosition(position(activity, 102));
        assertEquals(View.VISIBLE, discounted.findViewById(R.id.viewOldPriceCross).getVisibility());  // 520, was 600

        // Selecting the third tab (index 2) scrolls the list to that category; its header row must
        // then be laid out, with its title visible, for findViewByPosition to return it.
        tabs.getTabAt(2).select();
        idle(500);
        View header = rv.getLayoutManager().findViewByPosition(products(activity).getCategoryPosition(2));
        TextView name = header.findViewById(R.id.tvName);
        assertEquals("Напитки", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());

        // Scrolling far up must move the selected tab back to the first category, so tab selection
        // follows the list as well as driving it.
        rv.scrollBy(0, -20000);
        idle(100);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void choosesPickupPointFromSheet() {
        MainActivity activity = startMain(null);
        // With both map settings off, tapping pickup opens RegionFragment as a sheet of points;
        // adapter position 1 is the second point, whose id is 2.
        activity.<RadioButton>findViewById(R.id.rbPickup).performClick();
        idle(100);
        RegionFragment sheet = find(activity, RegionFragment.class);
        RecyclerView points = sheet.getDialog().findViewById(R.id.rvRegions);
        points.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(700);

        assertEquals(DeliveryType.PICKUP, App.Companion.getBasket().getDeliveryType());
        assertEquals(2, App.Companion.getBasket().getPickupPoint().getId());
        assertEquals("ОТФ на Русской", activity.<TextView>findViewById(R.id.tvAddressOrPointSelfDelivery).getText().toString());
        // Awaited rather than asserted, because the list is rebuilt for the new point only after
        // the choice; 105, hidden for the address, must come back.
        await(() -> shows(activity, 105));                       // point 2 stops nothing
    }

    @Test
    public void modeThreeOffersIndoorsAndKeepsTheBasketsChoice() {
        // deliveryType 3 is reloaded before the basket is set and before start, so the activity is
        // built with both in place.
        reloadWith("deliveryType", 3);
        App.Companion.getBasket().setDeliveryType(DeliveryType.INDOORS);
        MainActivity activity = startMain(null);
        assertEquals(3, activity.<android.view.ViewGroup>findViewById(R.id.segmentedGroupDelivery).getChildCount());
        assertTrue(activity.<RadioButton>findViewById(R.id.rbIndoors).isChecked());
        // Starting the screen must keep the basket's INDOORS choice instead of replacing it with a
        // default.
        assertEquals(DeliveryType.INDOORS, App.Companion.getBasket().getDeliveryType());
    }

    @Test
    public void pickupOpensTheMapScreenAndTakesThePointItReturns() {
        // With isShowMapOnAppStart on, tapping pickup starts MapActivity instead of showing the
        // sheet.
        reloadWith("isShowMapOnAppStart", true);
        MainActivity activity = startMain(null);
        activity.<RadioButton>findViewById(R.id.rbPickup).performClick();
        idle(100);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The result code carries the chosen point's id, as PickupPointsTest shows MapActivity
        // returning it, so code 2 with no data intent selects the second point.
        shadowOf(activity).receiveResult(map, 2, null);
        idle(700);
        assertEquals(2, App.Companion.getBasket().getPickupPoint().getId());
        assertEquals("ОТФ на Русской", activity.<TextView>findViewById(R.id.tvAddressOrPointSelfDelivery).getText().toString());

        // Tapping the address block starts the map again; its RESULT_CANCELED must leave point 2
        // in place instead of clearing it.
        activity.findViewById(R.id.layoutChangeAddress).performClick();   // opened again and left without a choice
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle(100);
        assertEquals(2, App.Companion.getBasket().getPickupPoint().getId());
    }

    @Test
    public void pickupOnTheCatalogsMapSelectsThePointShown() {
        // With isShowPickupPointOnMap on, pickup embeds a MapFragment, found by its tag, in the
        // catalog instead of starting MapActivity.
        reloadWith("isShowPickupPointOnMap", true);
        MainActivity activity = startMain(null);
        activity.<RadioButton>findViewById(R.id.rbPickup).performClick();
        idle(500);
        Fragment map = activity.getSupportFragmentManager().findFragmentByTag("MapFragment");
        // Pressing select without tapping a placemark takes the point the map shows first, point
        // 1.
        map.requireView().findViewById(R.id.btnSelect).performClick();
        idle(700);
        assertEquals(1, App.Companion.getBasket().getPickupPoint().getId());
        assertEquals("ОТФ на Светланской", activity.<TextView>findViewById(R.id.tvAddressOrPointSelfDelivery).getText().toString());
    }

    @Test
    public void reloadKeepsOneTabPerCategoryWhenTheMenuGrows() {
        MainActivity activity = startMain(null);
        // The category is added straight into Repository's menu list, which the running screen
        // already uses, so only the next reload can turn it into a tab; the JSON flag marks it for
        // the main screen.
        Repository.getMenuItems().add(new Gson().fromJson("{\"id\": 900, \"name\": \"Новинки\", \"dispayedOnMainScreen\": \"1\"}", Category.class));
        activity.<RadioButton>findViewById(R.id.rbPickup).performClick();   // the point's stop list reloads the products
        idle(100);
        // Choosing the second point in the sheet is what triggers that reload.
        find(activity, RegionFragment.class).getDialog().<RecyclerView>findViewById(R.id.rvRegions)
                .findViewHolderForAdapterPosition(1).itemView.performClick();
        TabLayout tabs = activity.findViewById(R.id.tabLayoutCategories);
        // Waiting for any change and then requiring exactly 4 (the 3 tabs plus the new one)
        // catches a reload that appends tabs to the old ones, which would give 3 + 4 = 7.
        await(() -> tabs.getTabCount() != 3);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Новинки", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void reopensWithBasketsPickupChoice() {
        // The basket is set before MainActivity is built, as if kept from earlier use; the screen
        // must show that pickup choice rather than the saved address.
        App.Companion.getBasket().setDeliveryType(DeliveryType.PICKUP);
        App.Companion.getBasket().setPickupPoint(Repository.getPointSelfDeliveryByID(2));
        MainActivity activity = startMain(null);
        assertTrue(activity.<RadioButton>findViewById(R.id.rbPickup).isChecked());
        assertEquals(DeliveryType.PICKUP, App.Companion.getBasket().getDeliveryType());
        assertEquals("ОТФ на Русской", activity.<TextView>findViewById(R.id.tvAddressOrPointSelfDelivery).getText().toString());
    }

    @Test
    public void stopListOfAddressHidesProductsAndMods() {
        MainActivity activity = startMain(null);
        // Awaited because the address's stop list is applied after the products first appear.
        await(() -> !shows(activity, 105));
        assertTrue(shows(activity, 107));
        // The label joins street and house with a space and adds the flat after ", кв./оф. ".
        assertEquals("Светланская 1, кв./оф. 5", activity.<TextView>findViewById(R.id.tvAddressOrPointSelfDelivery).getText().toString());
        // The stop list also reaches modifiers: no modifier left in group 11 may have id 1004.
        for (var mod : Repository.getModsListByGroupId(11)) assertFalse(mod.getId() == 1004);
    }

    @Test
    public void offersLastPickupPoint() {
        // A separate Basket, not the app's own, is saved as the last one, so only the start-up
        // offer can bring its choice into App.Companion's basket.
        Basket last = new Basket(app());
        last.setDeliveryType(DeliveryType.PICKUP);
        last.setPickupPoint(Repository.getPointSelfDeliveryByID(2));
        Settings.saveLastBasket(last, app());

        MainActivity activity = startMain(null);
        // The offer is the latest dialog shown during start, and its message is the point's name.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ОТФ на Русской", dialog.<TextView>findViewById(android.R.id.message).getText().toString());
        // Accepting it must switch the screen to pickup and copy point 2 into the current basket.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.<RadioButton>findViewById(R.id.rbPickup).isChecked());
        assertEquals(2, App.Companion.getBasket().getPickupPoint().getId());
    }

    @Test
    public void buysFromCardAndUpdatesBasketWidget() {
        // Set before start so the screen is built for a signed-in user.
        Settings.setAuthorized(true, app());
        MainActivity activity = startMain(null);
        clickBuy(activity, 107);                                      // Морс 120
        clickBuy(activity, 104);                                      // wings: minimal count 2, 90 each
        // Index 1 is the second line added; one tap on wings gives count 2 because of its minimal
        // count, not 1.
        assertEquals(2, App.Companion.getBasket().getListGoods().get(1).count);
        TextView price = activity.findViewById(R.id.tvBasketPrice);
        // 120 + 2 × 90 = 300; awaited because the widget's text may change later than the tap.
        await(() -> price.getText().toString().equals(Utils.formatMoney(300)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBasket).getVisibility());
        // The badge counts units, 1 drink plus 2 wings = 3, not the 2 basket lines.
        assertEquals(3, activity.bottomNavigationView.getBadge(R.id.navigation_basket).getNumber());
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        // action_type 2 with action_id 1 is expected to show a promo sheet as the latest dialog,
        // titled with that promo's name.
        MainActivity promo = startMain(new Intent().putExtra("action_type", 2).putExtra("action_id", 1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Пицца дня −20%", sheet.<TextView>findViewById(R.id.tvName).getText().toString());
        assertTrue(promo.<RecyclerView>findViewById(R.id.rvPromo).getAdapter().getItemCount() > 0);

        // action_type 3 starts ProductActivity with the product as Gson JSON in the "product"
        // extra; the id read back must be 101.
        MainActivity product = startMain(new Intent().putExtra("action_type", 3).putExtra("action_id", 101));
        Intent started = shadowOf(product).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(101, new Gson().fromJson(started.getStringExtra("product"), ProductItem.class).getId());

        Class<?>[] screens = {OrdersActivity.class, OrderReviewActivity.class, NotificationListActivity.class, DetailNotificationActivity.class};
        // Types 4 to 7 map in order onto the screens array at index type − 4; each type gets a
        // fresh MainActivity, so getNextStartedActivity sees only that start.
        for (int type = 4; type <= 7; type++) {
            MainActivity main = startMain(new Intent().putExtra("action_type", type).putExtra("action_id", 101));
            Intent screen = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[type - 4].getName(), screen.getComponent().getClassName());
        }
    }

    @Test
    public void searchesProductsIgnoringCase() {
        MainActivity activity = startMain(null);
        // Observers are counted before the sheet opens, to check after it closes that it left none
        // behind.
        int observers = ((LifecycleRegistry) activity.getLifecycle()).getObserverCount();
        activity.findViewById(R.id.ivSearch).performClick();
        idle(100);
        Dialog sheet = find(activity, SearchFragment.class).getDialog();
        // An upper-case query must still find exactly one product, id 102.
        sheet.<EditText>findViewById(R.id.searchView).setText("ПЕППЕРОНИ");
        idle(200);
        RecyclerView found = sheet.findViewById(R.id.rvFoundedProduct);
        assertEquals(1, found.getAdapter().getItemCount());
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(102, new Gson().fromJson(started.getStringExtra("product"), ProductItem.class).getId());
        // The history keeps the query as typed, in upper case, at index 0.
        assertEquals("ПЕППЕРОНИ", Settings.getSearchHistoryList(app()).get(0));
        assertEquals(observers, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());  // the closed sheet is let go
    }

    private static MainActivity startMain(Intent intent) {
        // setup() takes the activity through create, start and resume; the products adapter is
        // awaited because it may be attached only after that.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> products(activity) != null);
        idle(200);
        return activity;
    }

    private static CatalogProductsAdapter products(MainActivity activity) {
        return (CatalogProductsAdapter) activity.<RecyclerView>findViewById(R.id.rvProducts).getAdapter();
    }

    /**
     * Scans the adapter items, skipping headers and any other non-product item, and returns the
     * position of the first product with that id, or -1 when it is hidden or absent.
     */
    private static int position(MainActivity activity, int productId) {
        CatalogProductsAdapter adapter = products(activity);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CatalogItem item = adapter.getItemAt(i);
            if (item instanceof ProductItem && ((ProductItem) item).getId() == productId) return i;
        }
        return -1;
    }

    private static boolean shows(MainActivity activity, int productId) {
        return position(activity, productId) >= 0;
    }

    private static void clickBuy(MainActivity activity, int productId) {
        RecyclerView rv = activity.findViewById(R.id.rvProducts);
        int position = position(activity, productId);
        // RecyclerView has view holders only for laid-out rows, so the row is scrolled into view
        // first; otherwise findViewHolderForAdapterPosition would return null.
        rv.scrollToPosition(position);
        idle(100);
        // The buy action sits on the card's price label.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvPrice).performClick();
        idle(100);
    }

    private static <T extends DialogFragment> T find(MainActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type; if none is found, an AssertionError
        // naming the type fails the test more clearly than a null pointer would.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
