/*
 * Robolectric tests of the basket screen hosted in a bare activity and priced by the test backend.
 * Setup loads the shop, puts two of product 101 in the basket, adds BasketFragment and waits for
 * the server's totals. Each test then drives the count dialog, the promo code field, the gift
 * picker or the add-on offer, and checks both the screen's texts and the basket's own state. Money
 * texts are compared by their digits only.
 */
package ru.dalnedor.otf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.dalnedor.otf.App;
import ru.dalnedor.otf.CheckoutTestBase;
import ru.dalnedor.otf.ExplanationActivity;
import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.component.number_picker.NumberPicker;
import ru.dalnedor.otf.core.model.AdditionalProduct;
import ru.dalnedor.otf.core.model.BasketItem;
import ru.dalnedor.otf.core.model.ProductItemSimple;
import ru.dalnedor.otf.core.model.response.BasketResponse;

public class BasketFragmentTest extends CheckoutTestBase {
    /**
     * Host activity holding the basket fragment, rebuilt before every test.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Loads the shop data the basket and the fragment read.
        loadShop();
        basket().addProduct(Repository.getProductFromMenuById(101), 2);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BasketFragment()).commitNow();
        // The total is filled from the server's reply; an empty text means the update is still
        // under way.
        await(() -> !text(R.id.tvTotalCost).isEmpty());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String digits(String s) {
        // Strips everything but digits, so currency signs, spaces and separators are ignored: "1
        // 050 x" gives "1050".
        return s.replaceAll("\\D", "");
    }

    @Test
    public void showsServerTotalsAndGoesOnToCheckout() {
        // Two of product 101 give 900 for goods, 450 each; with 150 for delivery the total is
        // 1050.
        assertEquals("900", digits(text(R.id.tvItemsCost)));
        assertEquals("150", digits(text(R.id.tvDeliveryCost)));
        assertEquals("1050", digits(text(R.id.tvTotalCost)));

        activity.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExplanationActivity.class.getName(), next.getComponent().getClassName());
        // Delivery type 0 is passed on to the checkout explanation screen.
        assertEquals(0, next.getIntExtra("delivery_type", -1));
    }

    private void setCountOfFirstLine(int count) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.rvProducts);
        // Clicking a row opens the count dialog; its number picker is set directly, then saved.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(count);
        dialog.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void countDialogRepricesAndZeroEmptiesTheBasket() throws Exception {
        setCountOfFirstLine(3);
        // Three at 450 give 1350, plus 150 delivery: 1500.
        await(() -> digits(text(R.id.tvTotalCost)).equals("1500"));
        assertEquals(3, basket().getCountProductItemsById(101));

        // A count of zero removes the line; with no lines left the empty state shows and checkout
        // is hidden.
        setCountOfFirstLine(0);
        await(() -> activity.findViewById(R.id.layoutBasketEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, basket().getCountProducts());
        assertEquals(View.GONE, activity.findViewById(R.id.btnNext).getVisibility());
    }

    private void applyPromo(String code) throws Exception {
        ((EditText) activity.findViewById(R.id.editPromo)).setText(code);
        activity.findViewById(R.id.tvApplyPromo).performClick();
        // The loading overlay hides when the promo request is done, so the checks that follow see
        // its result.
        await(() -> activity.findViewById(R.id.layoutLoadingOverlay).getVisibility() == View.GONE);
    }

    @Test
    public void promoCodeGivesDiscountAndCanBeCancelled() throws Exception {
        applyPromo("SALE10");
        assertTrue(basket().isApplyPromoCode());
        // The code takes 90 off the 900 of goods, 10%, leaving 960 with delivery.
        assertEquals("90", digits(text(R.id.tvDiscountSum)));
        assertEquals("960", digits(text(R.id.tvTotalCost)));

        // With a code applied, the same button cancels it.
        activity.findViewById(R.id.tvApplyPromo).performClick();
        await(() -> activity.findViewById(R.id.layoutDiscountSum).getVisibility() == View.GONE);
        assertEquals("", basket().getPromoCode());
        assertEquals("1050", digits(text(R.id.tvTotalCost)));
    }

    @Test
    public void unknownPromoCodeIsRefusedWithTheServerMessage() throws Exception {
        applyPromo("NOPE");
        assertFalse(basket().isApplyPromoCode());
        assertEquals("", basket().getPromoCode());
        // The server's refusal text is shown and no code is kept, so the totals stay as they were.
        assertEquals("Промокод «NOPE» не найден", text(R.id.tvMessage));
        assertEquals("1050", digits(text(R.id.tvTotalCost)));
    }

    @Test
    public void chosenGiftJoinsTheBasketAsAPersistentLine() throws Exception {
        // This code opens a dialog to choose a gift from.
        applyPromo("CHOOSE");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView gifts = dialog.findViewById(R.id.rvProducts);
        await(() -> gifts.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is picked; it is awaited first because the dialog's list binds after a layout
        // pass.
        gifts.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.btnApply).performClick();
        await(() -> activity.findViewById(R.id.layoutLoadingOverlay).getVisibility() == View.GONE);
        // Product 903 is the chosen gift, added once.
        assertEquals(1, basket().getCountProductItemsById(903));

        BasketItem gift = basket().getListGoods().get(1);
        assertTrue(gift.isPersistent());
        assertEquals("1050", digits(text(R.id.tvTotalCost)));
        assertNotNull(((RecyclerView) activity.findViewById(R.id.rvProducts)).findViewHolderForAdapterPosition(1));
    }

    /** A server may list an add-on the basket holds after one it does not hold. */
    @Test
    public void heldAddOnListedAfterAnUnheldOneIsTakenFromTheServer() throws Exception {
        // The second add-on of the first group is taken, so another add-on comes before it in the
        // list.
        AdditionalProduct sauce = basket().getSupplyAdditionalProductsList().get(0).getProductList().get(1);
        basket().addAdditionalProduct(sauce, 2);
        BasketResponse reply = App.Companion.getApi().updateBasket(basket().getBasketObject()).execute().body();
        // The reply's add-ons are put in ID order before the reply is applied.
        reply.getAdditionalProducts().get(0).getProductList().sort(Comparator.comparingInt(ProductItemSimple::getId));
        // Local add-on lines are cleared, so the count of 2 can only come from the server's reply.
        basket().getListAdditionalGoods().clear();

        basket().update(reply);
        assertEquals(2, basket().getCountAdditionalProductItemsById(sauce.getId()));
    }

    @Test
    public void skippedAddOnsAreOfferedBeforeCheckoutAndCountedByThePicker() throws Exception {
        // The backend setting is shared by later tests, so it is turned off again in the finally
        // block.
        backend.setSetting("isShowDialogIfAdditionalProductNotAddingToBasket", true);
        try {
            // The shop is loaded again so the app picks up the changed setting.
            loadShop();
            activity.findViewById(R.id.btnNext).performClick();
            // Pressing next first offers the add-ons not yet in the basket, before checkout.
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView addOns = dialog.findViewById(R.id.rvDialogProducts);
            await(() -> addOns.findViewHolderForAdapterPosition(0) != null);
            View row = addOns.findViewHolderForAdapterPosition(0).itemView;
            row.findViewById(R.id.btnAddProduct).performClick();
            addOns.getAdapter().notifyItemChanged(0);                 // the row binds again, as after a scroll
            await(() -> addOns.findViewHolderForAdapterPosition(0) != null);
            row = addOns.findViewHolderForAdapterPosition(0).itemView;
            // After the rebind the row must still show the picker, since the basket holds the
            // add-on.
            ViewGroup picker = row.findViewById(R.id.numberPicker);
            assertEquals(View.VISIBLE, picker.getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.btnAddProduct).getVisibility());
            // The picker's middle child shows the count; its first and last children step it down
            // and up.
            assertEquals("1", ((TextView) picker.getChildAt(1)).getText().toString());
            picker.getChildAt(2).performClick();                       // 2
            picker.getChildAt(0).performClick();                       // back to 1
            BasketItem addOn = basket().getListAdditionalGoods().get(0);
            assertEquals(1, addOn.count);
            // At count 1 the add-on's total is its unit price, 40.
            assertEquals(Utils.formatMoney(40), addOn.getTotalPrice());

            // Confirming the offer goes on to the checkout explanation screen.
            dialog.findViewById(R.id.tvConfirm).performClick();
            assertEquals(ExplanationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            backend.setSetting("isShowDialogIfAdditionalProductNotAddingToBasket", false);
        }
    }
}
