package ru.dalnedor.otf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.settings.Settings;

/** Loads the shop (menu, mods, points, settings) from the stand-in the way the app does: by its splash screen. */
public abstract class ShopTest extends BackendTest {

    @Before
    public void loadShop() {
        Settings.setStopListTest(null);
        Repository.setModifiersInStop(null);
        Repository.isLoaded = false;
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> Repository.isLoaded);
    }

    protected static App app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Runs the main looper (Retrofit answers arrive there) until done, for at most 15 s. */
    protected static void waitUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle(20);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
