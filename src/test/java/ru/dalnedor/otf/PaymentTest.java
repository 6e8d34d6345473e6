/*
 * Tests the checkout's online payment path, choosing a saved card, errors from the card list and
 * deleting saved cards. It builds on CheckoutTestBase: loadShop, openCheckout and confirm.
 * orderOnline picks the online method and confirms, yielding the PaymentActivity intent. pay runs
 * that activity against the backend and returns its result code. Each test then hands the result
 * back to checkout with receiveResult, as Android would on return. status reads an order's status
 * text from the API to check what the backend recorded.
 */
package ru.dalnedor.otf;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.model.OrderInfo;
import ru.dalnedor.otf.core.model.PaymentMethod;
import ru.dalnedor.otf.core.model.request.GetOrdersRequest;
import ru.dalnedor.otf.data.DataViewState;
import ru.dalnedor.otf.data.model.CreditCard;
import ru.dalnedor.otf.data.model.request.UserCreditCardRequest;
import ru.dalnedor.otf.data.network.API;

public class PaymentTest extends CheckoutTestBase {

    /**
     * Waits for the row to be bound, since RecyclerView creates holders asynchronously, then
     * clicks its item view.
     */
    private static void click(RecyclerView rv, int position) throws InterruptedException {
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Checkout paying online with a new card: returns the PaymentActivity intent OrderActivity opened. */
    private Intent orderOnline(OrderActivity checkout) throws Exception {
        // The enum constant's ordinal is used as the list position, so this relies on the payment
        // list showing methods in enum order.
        click(checkout.findViewById(R.id.rvPaymentMethods), PaymentMethod.ONLINE_SBERBANK.ordinal());
        Intent payment = confirm(checkout);
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        return payment;
    }

    /** Follows the payment page's "Оплатить" link as the WebView would; returns the activity's result. */
    private int pay(Intent payment) throws Exception {
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        // The activity first loads the urlPaymentPage extra into its WebView, which the next
        // assertion confirms.
        String page = payment.getStringExtra("urlPaymentPage");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tap on the page's pay link is imitated by handing the client that page URL with
        // "/payment/page/" replaced by "/payment/pay/". The client loads it into the WebView, and
        // the next line reads it back.
        client.shouldOverrideUrlLoading(web, page.replace("/payment/page/", "/payment/pay/"));
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are turned off so the backend's redirect target can be read from the Location
        // header instead of being followed.
        connection.setInstanceFollowRedirects(false);
        // The redirect target is reported as a page start. The client reads the outcome from it
        // and finishes the activity with a result code.
        client.onPageStarted(web, connection.getHeaderField("Location"), null);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultCode();
    }

    /**
     * Returns the order's status description, or null when the user has no order with that id.
     */
    private String status(int orderId) throws Exception {
        for (OrderInfo o : App.Companion.getApi().getOrders(new GetOrdersRequest(PHONE)).execute().body().getItems()) {
            if (o.getId() == orderId) return o.getStatusDescription();
        }
        return null;
    }

    @Test
    public void unpaidOrderStaysOnCheckoutAndReadsUnpaid() throws Exception {
        loadShop();
        OrderActivity checkout = openCheckout(0).get();
        Intent payment = orderOnline(checkout);

        // An unpaid order's redirect ends the payment screen with RESULT_CANCELED.
        assertEquals(RESULT_CANCELED, pay(payment));
        shadowOf(checkout).receiveResult(payment, RESULT_CANCELED, null);
        // After a cancelled payment, checkout starts nothing and the user stays on it.
        assertNull(shadowOf(checkout).peekNextStartedActivity());
        assertEquals("Не оплачен", status(App.Companion.getLastOrder().getID()));
    }

    @Test
    public void paidOrderGoesOnToOrderDone() throws Exception {
        loadShop();
        OrderActivity checkout = openCheckout(0).get();
        Intent payment = orderOnline(checkout);
        // The backend marks the order paid before the payment page is followed, so the redirect
        // reports success.
        backend.setPaid(App.Companion.getLastOrder().getID());

        assertEquals(RESULT_OK, pay(payment));
        shadowOf(checkout).receiveResult(payment, RESULT_OK, null);
        assertEquals(OrderDoneActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardChosenInTheListIsUsedAtCheckout() throws Exception {
        loadShop();
        // One saved card is put into the Repository before checkout opens, so the card list has a
        // row to pick.
        Repository.setUserCards(new ArrayList<>(List.of(new CreditCard(1, "•••• 4242", "Visa"))));
        OrderActivity checkout = openCheckout(0).get();
        // The payment-type field opens PaymentTypeActivity for choosing a card.
        checkout.findViewById(R.id.cvPaymentType).performClick();
        Intent list = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PaymentTypeActivity.class.getName(), list.getComponent().getClassName());

        // Clearing the selection first proves that the click below is what sets it.
        Repository.setSelectedCard(null);
        PaymentTypeActivity cards = Robolectric.buildActivity(PaymentTypeActivity.class, list).setup().get();
        click(cards.findViewById(R.id.rvPaymentMethods), 0);
        assertEquals(RESULT_OK, shadowOf(cards).getResultCode());
        // Picking row 0 stores card 1 as the selected card and returns RESULT_OK.
        assertEquals(1, Repository.getSelectedCard().getId());

        // Returning RESULT_OK to checkout makes it show the selected card's label.
        shadowOf(checkout).receiveResult(list, RESULT_OK, null);
        assertEquals("•••• 4242", ((TextView) checkout.findViewById(R.id.tvPaymentCard)).getText().toString());
    }

    /** The cards asked at a wrong address (HTTP 404) and of an unknown method (an error answer) end in an error. */
    @Test
    public void cardsErrorAnswerEndsInAnError() throws Exception {
        loadShop();
        for (String base : new String[]{backend.baseUrl().replace("/apifrontend/", "/missing/"), backend.baseUrl() + "missing/"}) {
            // A separate Retrofit API is built for each base and handed to a view model built
            // directly, so the app's own API client is left as it is.
            API api = new Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build().create(API.class);
            PaymentTypeEditActivityViewModel viewModel = new PaymentTypeEditActivityViewModel(api);
            viewModel.loadUserCards(PHONE, "token");
            // Each base must lead the cards data to the Error state; await fails the test if it
            // never does.
            await(() -> viewModel.getCardsData().getValue() instanceof DataViewState.Error);
        }
    }

    @Test
    public void savedCardIsDeletedFromTheShop() throws Exception {
        loadShop();
        // The screen loads the user's saved cards from the backend.
        PaymentTypeEditActivity activity = Robolectric.buildActivity(PaymentTypeEditActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvCreditCards);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1); // the cards and the hint row
        // Row 0 is deleted until only the hint row is left. Counting rows before each deletion
        // lets the loop wait for exactly one fewer before going on.
        while (rv.getAdapter().getItemCount() > 1) {
            int rows = rv.getAdapter().getItemCount();
            await(() -> rv.findViewHolderForAdapterPosition(0) != null);
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> rv.getAdapter().getItemCount() == rows - 1);
        }

        // With every card gone, the screen shows its placeholder, the Repository's card list is
        // null and the backend returns no cards.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPlaceholder).getVisibility());
        assertNull(Repository.getUserCards());
        assertTrue(App.Companion.getApi().getCards(new UserCreditCardRequest(PHONE, "key", "part")).execute().body().getCards().isEmpty());
    }
}
