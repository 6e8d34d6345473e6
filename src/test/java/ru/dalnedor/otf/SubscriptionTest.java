/*
 * Robolectric tests of the subscription purchase and status screens against the test backend. A
 * test accepts the offer, then either fills the address step or, with an address already stored,
 * lands on the payment step. The payment step's WebView page is fed to its WebViewClient together
 * with the redirect the bank page's pay link gives. The outcome is read from Settings and from
 * buyMors, which presses buy on a product behind the subscription and counts basket lines. The
 * status test marks the server's subscription paid, shows the days left and cancels it on the
 * server.
 */
package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.model.request.BaseRequest;
import ru.dalnedor.otf.core.model.request.UserRequest;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.model.SubscriptionRequest;
import ru.dalnedor.otf.databinding.FragmentSubscriptionAddressCheckBinding;
import ru.dalnedor.otf.ui.subscription.SubscriptionActivity;
import ru.dalnedor.otf.ui.subscription.address_check.SubscriptionAddressCheckFragment;
import ru.dalnedor.otf.ui.subscription.payment.SubscriptionPaymentFragment;

/** The "Личный шеф-повар" subscription: buying it on the stand-in's bank page, the gate it opens, its status screen. */
public class SubscriptionTest extends SignedInTest {

    /**
     * Static backend setting, set once for the whole class before any test runs.
     */
    @BeforeClass
    public static void subscriptionMode() {
        backend.setSetting("subscriptionEnabled", true);
    }

    @Test
    public void unpaidPurchaseIsDeclinedAndGateStaysClosed() throws Exception {
        // With no address stored, accepting the offer leads to the address check step first.
        SubscriptionActivity activity = acceptOffer();
        await(() -> fragment(activity) instanceof SubscriptionAddressCheckFragment);
        FragmentSubscriptionAddressCheckBinding vb = FragmentSubscriptionAddressCheckBinding.bind(fragment(activity).requireView());
        vb.autocompleteEditStreet.setText("алеут");
        // Suggestions come from an asynchronous street lookup, so the adapter is polled until it
        // has any.
        await(() -> vb.autocompleteEditStreet.getAdapter().getCount() > 0);
        ListView suggestions = new ListView(context);                    // the street picked from the suggestions
        suggestions.setAdapter(vb.autocompleteEditStreet.getAdapter());
        // The listener needs an AdapterView holding the suggestions' adapter; position 0 picks the
        // first suggestion.
        vb.autocompleteEditStreet.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        vb.editBuilding.setText("3");
        vb.btnSave.performClick();
        // Saving the address moves the flow on to the payment step.
        await(() -> fragment(activity) instanceof SubscriptionPaymentFragment);
        Address saved = Settings.getAddressList(context).get(0);
        assertEquals("Алеутская 3", saved.getFullName());
        // A street ID is stored with the address, taken with the picked suggestion.
        assertNotNull(saved.getStreetID());

        // The result URL comes back without a payment, so the bank's decline dialog shows and no
        // days are granted.
        pay(activity, false);
        assertEquals("Платёж отклонён банком", dialogText());
        assertEquals(0, Settings.getSubscriptionDaysLeft(context));
        assertEquals(0, buyMors());
        // With no days left the product stays gated: nothing enters the basket and the dialog asks
        // for a subscription.
        assertTrue(dialogText().startsWith("Оформите подписку"));
    }

    @Test
    public void paidPurchaseOpensTheGate() throws Exception {
        // A stored address lets the offer go straight to the payment step.
        Settings.setAddressList(context, new ArrayList<>(List.of(new Address("Светланская", "10", "5"))));
        SubscriptionActivity activity = acceptOffer();
        await(() -> fragment(activity) instanceof SubscriptionPaymentFragment);
        pay(activity, true);
        assertEquals("Подписка на услугу «Личный шеф-повар» на 30 дней оформлена", dialogText());
        assertEquals(30, Settings.getSubscriptionDaysLeft(context));
        assertEquals(1, buyMors());
    }

    @Test
    public void bankPageIsNotPaymentWhenResultUrlsAreNotConfigured() throws Exception {
        // The payment result URL settings are kept to be restored in the finally block, since the
        // backend is shared by later tests.
        Object urls = App.Companion.getApi().getControlSettingItems(new BaseRequest()).execute().body().getInfoPaymentOnline();
        backend.setSetting("infoOnlinePayment", Map.of());
        try {
            // The emptied settings are saved into the app's parameters so the payment step sees
            // them.
            ParametersManager.saveParameters(context, App.Companion.getApi().getControlSettingItems(new BaseRequest()).execute().body());
            Settings.setAddressList(context, new ArrayList<>(List.of(new Address("Светланская", "10", "5"))));
            SubscriptionActivity activity = acceptOffer();
            await(() -> fragment(activity) instanceof SubscriptionPaymentFragment);
            // Even after the bank page's redirect no days are granted, since no result URL is
            // configured.
            pay(activity, false);
            assertEquals(0, Settings.getSubscriptionDaysLeft(context));
            assertEquals(0, buyMors());
        } finally {
            backend.setSetting("infoOnlinePayment", urls);
        }
    }

    @Test
    public void rotationKeepsTheStepReached() throws Exception {
        ActivityController<SubscriptionActivity> controller = Robolectric.buildActivity(SubscriptionActivity.class).setup();
        await(() -> controller.get().findViewById(R.id.btn_accept) != null);
        controller.get().findViewById(R.id.btn_accept).performClick();
        await(() -> fragment(controller.get()) instanceof SubscriptionAddressCheckFragment);
        // Recreating the activity, as a rotation does, must bring back the address step and not
        // the offer.
        controller.recreate();
        idle(100);
        assertTrue(fragment(controller.get()) instanceof SubscriptionAddressCheckFragment);
    }

    @Test
    public void statusScreenShowsDaysAndCancelsOnServer() throws Exception {
        // Requesting a subscription link first gives the server a subscription for this phone that
        // can be marked paid.
        App.Companion.getApi().getSubscriptionUrl(new SubscriptionRequest(PHONE)).execute();
        backend.setSubscriptionPaid(PHONE);
        // The local days and status are set directly, as a purchase stores them.
        Settings.setSubscriptionDaysLeft(30, context);
        Settings.setSubscriptionStatus("enabled", context);
        SubscriptionStatusActivity activity = Robolectric.buildActivity(SubscriptionStatusActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tvStatus);
        assertEquals("Абонемент активен: осталось дней — 30", status.getText().toString());

        activity.findViewById(R.id.btnAction).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> status.getText().toString().startsWith("Абонемент отменён"));
        assertEquals("canceled", App.Companion.getApi().getUserInformation(new UserRequest(PHONE)).execute().body().getSubscriptionStatus());

        // After cancelling, the same button leads back to the purchase screen.
        activity.findViewById(R.id.btnAction).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Waits for the offer's accept button, which appears once the screen has loaded, and presses
     * it.
     */
    private static SubscriptionActivity acceptOffer() throws InterruptedException {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.btn_accept) != null);
        activity.findViewById(R.id.btn_accept).performClick();
        return activity;
    }

    /**
     * The step currently shown in the activity's container.
     */
    private static Fragment fragment(SubscriptionActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the bank page and its "Оплатить" link as the WebView would; the link redirects to a result URL. */
    private static void pay(SubscriptionActivity activity, boolean paid) throws Exception {
        WebView web = fragment(activity).requireView().findViewById(R.id.webView);
        // The payment step loads the bank page URL asynchronously.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        // The server must know of the payment before the result redirect is read, as the bank
        // would.
        if (paid) backend.setSubscriptionPaid(PHONE);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client hears both page starts in the order a WebView reports them: the bank page,
        // then the URL the pay link redirects to.
        client.onPageStarted(web, page, null);
        // A page URL with /page/ in it becomes the same URL with /pay/, the target of the page's
        // pay link.
        HttpURLConnection link = (HttpURLConnection) new URL(page.replace("/page/", "/pay/")).openConnection();
        // Redirects are not followed, so the Location header, the result URL, can be read.
        link.setInstanceFollowRedirects(false);
        client.onPageStarted(web, link.getHeaderField("Location"), null);
    }

    /** Presses buy on the Морс product screen; returns the number of basket lines. */
    private int buyMors() throws Exception {
        // The menu is loaded into Repository so product 107 can be found and serialized as the
        // screen's product extra.
        Repository.setMenuItems(App.Companion.getApi().getMenuItems(new BaseRequest()).execute().body().getItems());
        Intent intent = new Intent(context, ProductActivity.class)
                .putExtra("product", new Gson().toJson(Repository.getProductFromMenuById(107), ProductItem.class));
        Robolectric.buildActivity(ProductActivity.class, intent).setup().get().findViewById(R.id.btnBuy).performClick();
        // The basket's line count shows whether the press added the product.
        return App.Companion.getBasket().getListGoods().size();
    }
}
