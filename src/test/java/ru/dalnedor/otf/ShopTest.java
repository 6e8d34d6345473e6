package ru.dalnedor.otf;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.robolectric.Robolectric;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.settings.Settings;

/** Loads the shop (menu, mods, points, settings) from the stand-in the way the app does: by its splash screen. */
public abstract class ShopTest extends BackendTest {

    @Before
    public void loadShop() {
        // Clears stop lists that earlier tests left behind, before the shop loads.
        Settings.setProductsInStop(null);
        Repository.setModifiersInStop(null);
        // Reset so that await waits for this splash's load, not for a flag left by an earlier
        // test.
        Repository.isLoaded = false;
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> Repository.isLoaded);
    }

    protected static App app() {
        return ApplicationProvider.getApplicationContext();
    }
}
