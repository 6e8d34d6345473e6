/*
 * Tests SplashActivity's loads and the screen it routes to, mostly through StartupFlow. runSplash
 * starts the splash with an intent and returns the intent it started next. screen names that
 * intent's target, such as ".MainActivity". nextStarted returns the next started activity, and
 * idleFor lets time pass. Each test sets Settings and backend switches first; resetBackend undoes
 * the backend switches after every test. Routes checked are the city list, restaurant list, update
 * screen, log-in, welcome and main screen. Other tests cover a failed load's dialog, finding the
 * city by location and storing notifications.
 */
package ru.dalnedor.otf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.dalnedor.otf.StartupFlow.idleFor;
import static ru.dalnedor.otf.StartupFlow.nextStarted;
import static ru.dalnedor.otf.StartupFlow.runSplash;
import static ru.dalnedor.otf.StartupFlow.screen;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.database.entity.NotificationEntity;
import ru.dalnedor.otf.data.database.repository.NotificationEntityRepository;

/** The launcher's splash: its loads and every screen it routes to. */
public class SplashActivityTest extends BackendTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetBackend() {
        // Clears the new app link and welcome text and turns off finding the city by location, so
        // one test's switches never reach the next.
        backend.setNewAppLink(null);
        backend.setLocalization("welcome_text", null);
        backend.setSetting("isCityByGeoEnabled", false);
    }

    /** A user who has chosen the city, restaurant and skipped the log-in. */
    private void chooseCityAndSkipAuth() {
        // City 1 with log-in skipped lets the splash go past both the city list and the log-in
        // screen.
        Settings.setCityID(1, context);
        Settings.setAuthSkipped(true, context);
    }

    private static Intent dontShowRestaurants() {
        // Turning ARG_SHOW_RESTAURANTS off skips the restaurant list; without it, city 1 opens
        // RestaurantActivity, as the restaurant test below shows.
        return new Intent().putExtra(SplashActivity.ARG_SHOW_RESTAURANTS, false);
    }

    @Test
    public void loadsTheProjectAndOpensMainWithThePushExtras() {
        chooseCityAndSkipAuth();
        // Cleared so that the assertion below proves the splash itself did the loading.
        Repository.isLoaded = false;
        Intent next = runSplash(dontShowRestaurants().putExtra("opened_from_notification", true)
                .putExtra("action_type", 3).putExtra("action_id", 101));

        // The push extras are passed through unchanged to MainActivity.
        assertEquals(".MainActivity", screen(next));
        assertEquals(3, next.getIntExtra("action_type", 0));
        assertEquals(101, next.getIntExtra("action_id", 0));
        assertTrue(Repository.isLoaded);
        assertFalse(Repository.getAllProducts().isEmpty());
        assertEquals(2, Repository.getPointsSelfDelivery().size());
        assertEquals("Владивосток", Settings.getCityName(context));
    }

    @Test
    public void withSeveralCitiesAndNoneChosenOpensTheCityList() {
        // With no city chosen, the splash opens the city list and passes the cities as a string
        // extra.
        Intent next = runSplash(new Intent());
        assertEquals(".CityActivity", screen(next));
        assertTrue(next.getStringExtra(CityActivity.ARG_CITIES).contains("Находка"));
    }

    @Test
    public void withSeveralRestaurantsInTheCityOpensTheRestaurantListThenThePushTarget() {
        chooseCityAndSkipAuth();
        Intent next = runSplash(new Intent().putExtra("opened_from_notification", true)
                .putExtra("action_type", 4).putExtra("action_id", 102));
        assertEquals(".RestaurantActivity", screen(next));
        assertTrue(next.getStringExtra("restaurants").contains("OTF Суши"));

        RestaurantActivity restaurants = Robolectric.buildActivity(RestaurantActivity.class, next).setup().get();
        RecyclerView list = restaurants.findViewById(R.id.rvCities);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Picking the first restaurant starts the splash again; that run leads to MainActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent main = runSplash(nextStarted());
        assertEquals(".MainActivity", screen(main));
        // MainActivity acts on the push extras: action_type 4 opens OrdersActivity with action_id
        // as orderID.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent orders = nextStarted();
        assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(102, orders.getIntExtra("orderID", 0));
    }

    @Test
    public void aNewAppLinkOpensTheDownloadScreenThatShowsIt() {
        chooseCityAndSkipAuth();
        backend.setNewAppLink("https://example.org/otf.apk");
        Intent next = runSplash(dontShowRestaurants());
        assertEquals(".DownloadNewVersionActivity", screen(next));

        DownloadNewVersionActivity download = Robolectric.buildActivity(DownloadNewVersionActivity.class, next).setup().get();
        TextView message = download.findViewById(R.id.text_message);
        assertTrue(message.getText().toString().startsWith("Вышло обновление!"));
        assertTrue(message.getText().toString().contains("здесь"));
        // The link is also kept in Settings for the download screen.
        assertEquals("https://example.org/otf.apk", Settings.getNewAppLink(context));
    }

    @Test
    public void withAuthorizationOnAndNoLogInOpensAuth() {
        // A city is chosen but log-in is neither done nor skipped, so the splash sends the user to
        // log in.
        Settings.setCityID(1, context);
        assertEquals(".AuthActivity", screen(runSplash(dontShowRestaurants())));
    }

    @Test
    public void aWelcomeTextOpensWelcomeWhichGoesOnToMainWithTheExtras() {
        chooseCityAndSkipAuth();
        backend.setLocalization("welcome_text", "Добро пожаловать!");
        Intent next = runSplash(dontShowRestaurants().putExtra("action_type", 2).putExtra("action_id", 1));
        assertEquals(".WelcomeActivity", screen(next));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        assertEquals("Добро пожаловать!", ((TextView) welcome.findViewById(R.id.tvWelcome)).getText().toString());
        // Continue passes the push extras on to MainActivity.
        welcome.findViewById(R.id.btnContinue).performClick();
        Intent main = nextStarted();
        assertEquals(".MainActivity", screen(main));
        assertEquals(2, main.getIntExtra("action_type", 0));
    }

    @Test
    public void aFailedLoadShowsADialogThatClosesTheApp() {
        Settings.setCityID(1, context);
        // A project id the backend does not know makes the load fail.
        Settings.setProjectID("ru.dalnedor.unknown", context);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The short idle lets the dialog's contents settle before they are read.
        idleFor(300);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("не найдено"));
        // Error 215 forgets the city and project, so the next start asks for them again.
        assertEquals(-1, Settings.getCityID(context));
        assertNull(Settings.getProjectID(context));
        // Confirming the dialog finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void detectsTheCityByLocationAfterAskingForThePermissionItChecks() {
        backend.setSetting("isCityByGeoEnabled", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The splash asks for coarse location itself; the test waits for that request.
        await(() -> shadow.getLastRequestedPermission() != null);
        String[] coarse = {Manifest.permission.ACCESS_COARSE_LOCATION};
        assertArrayEquals(coarse, shadow.getLastRequestedPermission().requestedPermissions);
        idleFor(1000);
        // Anything started while idling is cleared, so nextStarted later returns only the screen
        // started after the location fix.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(coarse);
        // The grant is delivered by calling the permission callback directly with request code 1.
        splash.onRequestPermissionsResult(1, coarse, new int[]{PackageManager.PERMISSION_GRANTED});
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location vladivostok = new Location(LocationManager.NETWORK_PROVIDER);
        vladivostok.setLatitude(43.1155);
        vladivostok.setLongitude(131.8855);
        // The same fix is sent from every enabled provider, so whichever one the splash listens to
        // receives it.
        for (String provider : locationManager.getProviders(true)) {
            shadowOf(locationManager).simulateLocation(provider, vladivostok);
        }

        // The found city is stored and everything is loaded again for it.
        Intent next = nextStarted();
        assertEquals(".RestaurantActivity", screen(next));
        // City 1 is stored, and the restaurant list follows.
        assertEquals(1, Settings.getCityID(context));
    }

    @Test
    public void withoutALocationFixTheSplashGoesOnWithoutACity() {
        backend.setSetting("isCityByGeoEnabled", true);
        // Permission is granted beforehand, so no request is made and the splash waits for a fix
        // that never arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(SplashActivity.class).setup();     // no fix arrives
        idleFor(1000);
        idle(10_000);
        // Without a fix, the splash gives up on finding the city and opens the city list.
        assertEquals(".CityActivity", screen(nextStarted()));

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With every provider disabled, the splash still ends on the city list.
        for (String provider : locationManager.getAllProviders()) shadowOf(locationManager).setProviderEnabled(provider, false);
        assertEquals(".CityActivity", screen(runSplash(new Intent())));
    }

    @Test
    public void storesEachNewNotificationPreviewOnce() {
        chooseCityAndSkipAuth();
        Settings.setUserPhone("79990000000", context);
        NotificationEntityRepository notifications = KoinJavaComponent.get(NotificationEntityRepository.class);
        String appID = App.Companion.getAppID();
        // A stored notification with id 9999 is present before the splash runs.
        notifications.insertPush(new NotificationEntity(0, 9999, "", "Старое", "", null, "", true, appID));
        // The insert is asynchronous, so the test waits until it is visible.
        await(() -> notifications.getProjectPushes(appID).size() == 1);

        runSplash(dontShowRestaurants());
        await(() -> notifications.getProjectPushes(appID).size() > 1);
        idleFor(500);
        // The count after the first splash run is kept and compared with the count after a second
        // run.
        int stored = notifications.getProjectPushes(appID).size();
        runSplash(dontShowRestaurants());
        idleFor(500);

        List<NotificationEntity> pushes = notifications.getProjectPushes(appID);
        Set<Integer> ids = new HashSet<>();
        for (NotificationEntity push : pushes) ids.add(push.getId());
        // A second run adds nothing, each id appears once and the older notification is kept.
        assertEquals(stored, pushes.size());
        assertEquals(pushes.size(), ids.size());
        assertTrue(ids.contains(9999));
    }
}
