/*
 * Gives checkout tests a shop loaded through the app's own API and a signed-in user, then drives
 * the checkout screen. loadShop must run first: it fills Repository and Settings from the stub
 * backend with blocking execute() calls, and clears orders, cards and the last order so static
 * state from an earlier test does not carry over. openCheckout fills and prices the shared App
 * basket before building OrderActivity, and confirm clicks the order button and runs the main
 * looper until a new activity has been started.
 */
package ru.dalnedor.otf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.Basket;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.core.model.request.BaseRequest;
import ru.dalnedor.otf.data.network.API;

/** Loads what the splash loads (settings, menu, promo items, points) and signs the stand-in's test user in. */
public abstract class CheckoutTestBase extends BackendTest {
    /**
     * Settings calls and Robolectric shadows below all act on this Application.
     */
    protected final Application app = ApplicationProvider.getApplicationContext();

    protected void loadShop() throws Exception {
        API api = App.Companion.getApi();
        // Each request uses execute(), which blocks on the test thread, so every value is stored
        // before loadShop returns and no looper run is needed.
        ParametersManager.saveParameters(app, api.getControlSettingItems(new BaseRequest()).execute().body());
        Repository.setMenuItems(api.getMenuItems(new BaseRequest()).execute().body().getItems());
        Repository.setPromoItemsList(api.getPromoItems(new BaseRequest()).execute().body().getProductItemList());
        Repository.setPointsSelfDelivery(api.getPointSelfDelivery(new BaseRequest()).execute().body().getPoints());
        // Marks the data as loaded as the splash would; MainActivityTest shows the main screen
        // restarting to the splash when this is false.
        Repository.isLoaded = true;
        // These static holders outlive a single test, so they are emptied here.
        Repository.setOrders(null);
        Repository.setUserCards(null);
        Repository.setSelectedCard(null);
        App.Companion.setLastOrder(null);
        // Together these make the user count as signed in; the phone is the backend's test user,
        // so orders placed here come back from getOrders(PHONE).
        Settings.setUserPhone(PHONE, app);
        Settings.setUserName("Иван Петров", app);
        Settings.setClientToken("token", app);
        Settings.setAuthorized(true, app);
    }

    protected Basket basket() {
        return App.Companion.getBasket();
    }

    /** Prices the basket as the basket screen does before checkout. */
    protected void priceBasket() throws Exception {
        // Sends the basket's request object and stores the reply in the same basket, so totals
        // such as 1050 are the ones the backend computes.
        basket().update(App.Companion.getApi().updateBasket(basket().getBasketObject()).execute().body());
    }

    /** Two Margheritas (900 ₽, 150 ₽ delivery) priced, the user's address saved, then the checkout screen. */
    protected ActivityController<OrderActivity> openCheckout(int deliveryType) throws Exception {
        // Reads the menu from Repository, so loadShop must have run before this.
        basket().addProduct(Repository.getProductFromMenuById(101), 2);
        priceBasket();
        // Saved before the activity is built, so the checkout screen starts with this address.
        Settings.setAddressList(app, new ArrayList<>(List.of(new Address("Светланская", "10", "5"))));
        Intent intent = new Intent(app, OrderActivity.class).putExtra("delivery_type", deliveryType);
        // setup() runs create, start and resume, so the screen can be clicked on return.
        return Robolectric.buildActivity(OrderActivity.class, intent).setup();
    }

    /** Presses "place order" and waits for the screen it opens. */
    protected Intent confirm(OrderActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btnDone).performClick();
        // Placing the order goes through the network, so the next started activity appears only
        // once the main looper has run the reply; peek leaves it queued for the get below.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
