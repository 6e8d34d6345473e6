/*
 * Drives MainActivity through the real splash flow from StartupFlow and checks its tabs, badges
 * and deep link, its restart when the splash data is missing, and its return from the background.
 * After each test the stub's background-check setting goes back to off, so a test that turns it on
 * leaves no trace. mainIntent must run before a MainActivity is built from its intent: it stores
 * the city and the skipped log-in, runs the splash and returns the intent the splash started.
 */
package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.dalnedor.otf.StartupFlow.idleFor;
import static ru.dalnedor.otf.StartupFlow.nextStarted;
import static ru.dalnedor.otf.StartupFlow.runSplash;
import static ru.dalnedor.otf.StartupFlow.screen;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.dalnedor.otf.core.Basket;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.database.entity.NotificationEntity;
import ru.dalnedor.otf.data.database.repository.NotificationEntityRepository;
import ru.dalnedor.otf.fragment.BasketFragment;
import ru.dalnedor.otf.fragment.CatalogFragment;
import ru.dalnedor.otf.fragment.ProfileFragment;

/** The main screen and the restart rules of the screens that extend LifecycleControlActivity. */
public class MainActivityTest extends BackendTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetBackend() {
        // Runs after every test, also after one that failed midway.
        backend.setSetting("checkingProjectWhenExitingTheBackgroundMode", false);
    }

    /** Runs the launcher's splash for a user who chose the city and skipped the log-in. */
    private Intent mainIntent(Intent extras) {
        // Stored before the splash runs, so its next screen is the main one, which the assertion
        // below checks.
        Settings.setCityID(1, context);
        Settings.setAuthSkipped(true, context);
        // The restaurants list is turned off through the extra; the returned intent is the one the
        // splash started.
        Intent main = runSplash(extras.putExtra(SplashActivity.ARG_SHOW_RESTAURANTS, false));
        assertEquals(".MainActivity", screen(main));
        return main;
    }

    private static Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void hostsTheTabsKeepsTheBadgesAndPassesTheDeepLinkToTheCatalog() {
        // The action_type extra goes through the splash into MainActivity's intent; after setup
        // the next started screen is expected to be NotificationListActivity.
        Intent intent = mainIntent(new Intent().putExtra("action_type", 6));
        NotificationEntityRepository notifications = KoinJavaComponent.get(NotificationEntityRepository.class);
        // Inserted before MainActivity is built, so the profile badge has a push to count; the
        // await waits until the repository returns it.
        notifications.insertPush(new NotificationEntity(0, 1, "", "Новое", "", null, "", false, App.Companion.getAppID()));
        await(() -> !notifications.getProjectPushes(App.Companion.getAppID()).isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(tab(main, "catalog") instanceof CatalogFragment);
        assertEquals(".NotificationListActivity", screen(nextStarted()));
        assertNotNull(main.bottomNavigationView.getBadge(R.id.navigation_profile));

        Basket basket = App.Companion.getBasket();
        // Two of the first product, so the basket badge is expected to read 2.
        basket.addProduct(Repository.getAllProducts().get(0), 2);
        main.updateBasket();
        // Badge and a positive total are awaited together, so the count is read only after the
        // basket has been priced.
        await(() -> main.bottomNavigationView.getBadge(R.id.navigation_basket) != null && basket.getTotalItemsCost() > 0);
        assertEquals(2, main.bottomNavigationView.getBadge(R.id.navigation_basket).getNumber());

        main.goToBasket();
        // Fragment transactions run on the main looper, so it is run before the tabs are checked.
        idleFor(100);
        assertTrue(tab(main, "basket") instanceof BasketFragment);
        assertTrue(tab(main, "basket").isVisible());
        // Tabs are hidden and shown rather than replaced, so the catalog fragment still exists
        // here.
        assertTrue(tab(main, "catalog").isHidden());
        main.findViewById(R.id.navigation_profile).performClick();
        idleFor(100);
        assertTrue(tab(main, "profile") instanceof ProfileFragment);
        main.removeProfileBadge();
        assertNull(main.bottomNavigationView.getBadge(R.id.navigation_profile));
        main.goToCatalog();
        idleFor(100);
        assertTrue(tab(main, "catalog").isVisible());
        assertTrue(tab(main, "profile").isHidden());
    }

    @Test
    public void withoutTheSplashDataTheScreenRestartsTheApp() {
        // Acts as a process in which the splash never ran.
        Repository.isLoaded = false;
        // create() alone is enough: the screen finishes and starts the splash during create.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        assertEquals(".SplashActivity", screen(nextStarted()));
    }

    @Test
    public void backFromTheBackgroundChecksTheProjectAgainWhenTheServerAsks() {
        backend.setSetting("checkingProjectWhenExitingTheBackgroundMode", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainIntent(new Intent())).setup();
        idleFor(100);
        // Clears what the splash and setup started, so the checks below see only what coming back
        // from the background starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // Going to another screen of the app and back is not the background.
        controller.pause().stop().restart().resume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        controller.pause().stop();
        // Android sends TRIM_MEMORY_UI_HIDDEN when every screen of the app has left view; this is
        // what marks the app as gone to the background here.
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        controller.restart();
        // With the setting on, the restart sends the user back through the splash and finishes
        // this screen.
        assertEquals(".SplashActivity", screen(nextStarted()));
        assertTrue(controller.get().isFinishing());
    }
}
