package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.fragment.QrCodeViewModel;

/** The pickup point's stop list as the product screen reads it back, and the MD5 behind the bonus-card code. */
public class StopListAndSignatureTest extends ShopTest {

    @Test
    public void productStoppedAtChosenPointCannotBeBought() {
        // The user is signed in and the age prompt is off, so the only dialog expected is the
        // stop-list message.
        Settings.setAuthorized(true, app());
        Settings.setShowAgeRestrictionAlert(false, app());
        // "ОТФ на Светланской" as the shop serves it: beer (105) is on its stop list.
        App.Companion.getBasket().setPickupPoint(Repository.getPointsSelfDelivery().get(0));
        // The product screen takes its product as JSON in the "product" extra.
        Intent intent = new Intent(app(), ProductActivity.class).putExtra("product",
                new Gson().toJson(Repository.getProductFromMenuById(105), ProductItem.class));
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();

        activity.findViewById(R.id.btnBuy).performClick();
        // Gives the stop-list check time to finish before the dialog is read.
        idle(50);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.stop_list_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The stopped product must not reach the basket.
        assertTrue(App.Companion.getBasket().getListGoods().isEmpty());
    }

    @Test
    public void bonusCardCodeKeepsLeadingZeroOfMd5() {
        // md5("799900000361985") = 07f9b176fb…: the first ten hex digits 07f9b176fb are 34253928187.
        assertEquals("3425392818", new QrCodeViewModel().generateNumericHash("79990000036"));
    }
}
