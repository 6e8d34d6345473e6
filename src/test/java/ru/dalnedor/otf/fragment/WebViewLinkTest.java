/*
 * Checks that the region sheet's map link opens in WebViewActivity: the intent the sheet starts is
 * replayed into a real WebViewActivity, whose WebView must load the zones-delivery URL from
 * ParametersManager, title the screen "Карта" and hide its progress bar once the page finishes.
 */
package ru.dalnedor.otf.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.dalnedor.otf.CheckoutTestBase;
import ru.dalnedor.otf.R;
import ru.dalnedor.otf.WebViewActivity;
import ru.dalnedor.otf.core.settings.ParametersManager;

public class WebViewLinkTest extends CheckoutTestBase {

    @Test
    public void regionMapOpensInTheWebViewScreen() throws Exception {
        loadShop();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Mode 0 is expected to link to the delivery-zones URL, while PickupPointsTest's PICKUP
        // sheet links to the pickup-points URL.
        RegionFragment regions = RegionFragment.newInstance(0);
        regions.setRegionSelectionListener(name -> { });
        // showNow commits at once, so the sheet's dialog is already the latest one on the next
        // line without idling.
        regions.showNow(host.getSupportFragmentManager(), null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tvOpenMap).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        String link = ParametersManager.getUrlZonesDelivery(app);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertEquals("Карта", activity.getSupportActionBar().getTitle().toString());
        // The page-finished callback is invoked by hand on the client the activity set.
        shadowOf(web).getWebViewClient().onPageFinished(web, link);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}
