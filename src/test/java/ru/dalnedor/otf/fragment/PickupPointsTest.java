/*
 * Tests the pickup-point screens under Robolectric: MapActivity with its placemarks, point search
 * dialog and location flow, and RegionFragment's list sheet hosted in a bare AppCompatActivity.
 * setUp fetches the control settings and the two points from the backend API and stores them in
 * ParametersManager and Repository, which the screens then read. Map state is checked through the
 * address label and placemark z-index, results through the activity's result code and started
 * intents. The location test swaps in a shadow that routes fused-location requests to
 * Robolectric's LocationManager, so a simulated GPS fix reaches the map.
 */
package ru.dalnedor.otf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapObjectVisitor;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolygonMapObject;
import com.yandex.mapkit.map.PolylineMapObject;
import com.yandex.mapkit.mapview.MapView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.dalnedor.otf.App;
import ru.dalnedor.otf.BackendTest;
import ru.dalnedor.otf.MapActivity;
import ru.dalnedor.otf.R;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.model.DeliveryType;
import ru.dalnedor.otf.core.model.request.BaseRequest;
import ru.dalnedor.otf.core.settings.ParametersManager;

/** Pickup points: the map screen, its search and location dialogs, and the list sheet. */
public class PickupPointsTest extends BackendTest {
    /**
     * Application context, used for ParametersManager lookups and the LocationManager system
     * service.
     */
    private Context context;

    /** The settings and the two pickup points are loaded as the splash loads them. */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each API call is executed at once and its body stored, so both stores are filled before
        // any activity is built: settings first, then the points.
        ParametersManager.saveParameters(context, App.Companion.getApi().getControlSettingItems(new BaseRequest()).execute().body());
        Repository.setPointsSelfDelivery(App.Companion.getApi().getPointSelfDelivery(new BaseRequest()).execute().body().getPoints());
    }

    @Test
    public void mapReturnsTappedPointIdAsResultCode() {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity map = controller.get();
        idle(0);
        // One placemark per point, in the points' order; before any tap the address shows the
        // first point.
        List<PlacemarkMapObject> marks = placemarks(map);
        assertEquals(2, marks.size());
        assertEquals("ОТФ на Светланской", address(map));

        // Tapping the second mark selects it: its z-index rises to 1 and the first one's drops to
        // 0, so the selected mark is drawn on top.
        marks.get(1).tap(marks.get(1).getGeometry());
        assertEquals("ОТФ на Русской", address(map));
        assertEquals(1f, marks.get(1).getZIndex(), 0f);
        assertEquals(0f, marks.get(0).getZIndex(), 0f);

        map.findViewById(R.id.btnSelect).performClick();
        assertTrue(map.isFinishing());
        // The result code is read after the activity is torn down; it holds the selected point's
        // id, 2, rather than RESULT_OK.
        controller.pause().stop().destroy();
        assertEquals(2, shadowOf(map).getResultCode());
    }

    @Test
    public void mapKeepsBasketPointSelected() {
        // The basket's point is set before the map is built, so the second point is selected from
        // the start without a tap.
        App.Companion.getBasket().setPickupPoint(Repository.getPointSelfDeliveryByID(2));
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle(0);
        assertEquals("ОТФ на Русской", address(map));
        assertEquals(1f, placemarks(map).get(1).getZIndex(), 0f);
    }

    @Test
    public void leavingMapWithoutChoiceReturnsCanceled() {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        idle(0);
        // A back press without a selection must give RESULT_CANCELED.
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void searchDialogFiltersPointsAndSelectsOnMap() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle(0);
        // Observers are counted before the dialog opens, to check after it closes that it left
        // none behind.
        int observers = ((LifecycleRegistry) map.getLifecycle()).getObserverCount();
        // Tapping the address label opens the search dialog, which is then looked up by its tag.
        map.findViewById(R.id.tvAddress).performClick();
        idle(0);
        SearchPickupPointDialog search = (SearchPickupPointDialog) map.getSupportFragmentManager().findFragmentByTag("SearchPickupPointDialog");
        Dialog dialog = search.requireDialog();
        ListView list = dialog.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        ((SearchView) dialog.findViewById(R.id.searchView)).setQuery("русск", false);
        // A lower-case part of the name still matches one point, so matching ignores case;
        // setQuery with submit false filters as if the user were typing.
        assertEquals(1, list.getAdapter().getCount());
        // Clicks the first filtered row with no view; the map must then select that point and the
        // dialog must dismiss itself.
        list.performItemClick(null, 0, 0);
        idle(0);
        assertEquals("ОТФ на Русской", address(map));
        assertFalse(search.isAdded());
        assertEquals(observers, ((LifecycleRegistry) map.getLifecycle()).getObserverCount());  // the closed dialog is let go
    }

    @Test
    @Config(shadows = ShadowLocationServices.class)
    public void myLocationSelectsNearestPointAndCentersMapOnIt() {
        // Permissions are granted only after setup; the button then requests updates through the
        // shadow below, which registers on the GPS provider.
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        map.findViewById(R.id.btnLocation).performClick();
        // The fix at 43.166, 131.921 lies nearest the second point; the camera target checked
        // below, 43.165, 131.92, is not the fix itself, within 1e-9.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.166);
        here.setLongitude(131.921);
        // simulateLocation delivers the fix to LocationManager listeners, and through the proxy's
        // listener to the map's LocationCallback.
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(here);
        idle(0);

        assertEquals("ОТФ на Русской", address(map));
        Point target = ((MapView) map.findViewById(R.id.mapview)).getMap().getCameraPosition().getTarget();
        assertEquals(43.165, target.getLatitude(), 1e-9);
        assertEquals(131.92, target.getLongitude(), 1e-9);
    }

    @Test
    public void deniedLocationOffersAppSettings() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle(0);
        // The activity asked for location during setup; the test answers that same request,
        // denying both permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(map).getLastRequestedPermission();
        map.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(0);
        ApplyLocationDialogFragment offer = (ApplyLocationDialogFragment) map.getSupportFragmentManager().findFragmentByTag("ApplyLocationDialogFragment");
        // Apply must open the system app-details page for this package and close the offer.
        offer.requireView().findViewById(R.id.btnApply).performClick();
        idle(0);

        Intent settings = shadowOf(map).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:ru.dalnedor.otf", settings.getDataString());
        assertFalse(offer.isAdded());
    }

    @Test
    public void listSheetSelectsPointAndOpensMapPage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The PICKUP ordinal is the mode argument; in this mode the sheet shows the map block and
        // links to the pickup-points URL.
        RegionFragment sheet = RegionFragment.newInstance(DeliveryType.PICKUP.ordinal());
        List<String> reported = new ArrayList<>();
        // Names passed to the selection listener are collected, to check that exactly one call
        // came, carrying the point's name.
        sheet.setRegionSelectionListener(reported::add);
        sheet.show(host.getSupportFragmentManager(), null);
        idle(0);
        Dialog dialog = sheet.requireDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutMap).getVisibility());

        // The map page opens as a started activity with name and link extras, not inside the
        // sheet.
        dialog.findViewById(R.id.tvOpenMap).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("Карта", page.getStringExtra("name"));
        assertEquals(ParametersManager.getUrlPickupPoints(context), page.getStringExtra("link"));

        RecyclerView rv = dialog.findViewById(R.id.rvRegions);
        // Row 1 is the second point; after idle(700) the listener, the basket and the dismissal
        // are checked.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(700);
        assertEquals(List.of("ОТФ на Русской"), reported);
        assertEquals(2, App.Companion.getBasket().getPickupPoint().getId());
        assertFalse(sheet.isAdded());
    }

    private static String address(Activity map) {
        return ((TextView) map.findViewById(R.id.tvAddress)).getText().toString();
    }

    /** The map's placemarks in the order they were added. */
    public static List<PlacemarkMapObject> placemarks(Activity map) {
        // Collects placemarks by walking the map's object tree: plain collections return true so
        // their children are visited, while clusterized ones return false, which leaves their
        // placemarks out.
        List<PlacemarkMapObject> marks = new ArrayList<>();
        ((MapView) map.findViewById(R.id.mapview)).getMap().getMapObjects().traverse(new MapObjectVisitor() {
            public void onPlacemarkVisited(PlacemarkMapObject placemark) { marks.add(placemark); }
            public void onPolylineVisited(PolylineMapObject polyline) { }
            public void onPolygonVisited(PolygonMapObject polygon) { }
            public void onCircleVisited(CircleMapObject circle) { }
            public boolean onCollectionVisitStart(MapObjectCollection collection) { return true; }
            public void onCollectionVisitEnd(MapObjectCollection collection) { }
            public boolean onClusterizedCollectionVisitStart(ClusterizedPlacemarkCollection collection) { return false; }
            public void onClusterizedCollectionVisitEnd(ClusterizedPlacemarkCollection collection) { }
        });
        return marks;
    }

    /** Stands in for Google Play services' fused location, absent here: fixes come from the GPS provider of LocationManager. */
    @Implements(LocationServices.class)
    public static class ShadowLocationServices {
        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            LocationManager manager = activity.getSystemService(LocationManager.class);
            Map<Object, LocationListener> listeners = new HashMap<>();
            return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                    new Class<?>[]{FusedLocationProviderClient.class}, (client, method, args) -> {
                        // Expects the (request, callback, looper) overload: args[1] is the
                        // callback and args[2] the looper the listener runs on.
                        if (method.getName().equals("requestLocationUpdates")) {
                            LocationCallback callback = (LocationCallback) args[1];
                            // Each fix is wrapped in a one-location LocationResult.
                            LocationListener listener = location -> callback.onLocationResult(LocationResult.create(List.of(location)));
                            // Keyed by callback so that removeLocationUpdates(callback) finds and
                            // unregisters the same listener.
                            listeners.put(callback, listener);
                            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, (Looper) args[2]);
                        } else if (method.getName().equals("removeLocationUpdates")) {
                            manager.removeUpdates(listeners.remove(args[0]));
                        }
                        // Every method, handled or not, returns an already completed Task with a
                        // null result, so callers waiting on it go on at once.
                        return Tasks.forResult(null);
                    });
        }
    }
}
