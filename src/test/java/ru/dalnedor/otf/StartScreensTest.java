/*
 * Robolectric tests that walk the start-up screens against the test backend: the city list, the
 * restaurant list and the phone log-in with an SMS code, each ending at the splash. Each test
 * builds one screen, drives its views and waits with await until asynchronous loads show. It then
 * checks what Settings stored and which activity was started next. StartupFlow's nextStarted reads
 * the intents a screen starts, and runSplash feeds such an intent to a new SplashActivity to see
 * where it routes, so a test can follow the chain one screen at a time.
 */
package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.dalnedor.otf.StartupFlow.nextStarted;
import static ru.dalnedor.otf.StartupFlow.runSplash;
import static ru.dalnedor.otf.StartupFlow.screen;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.model.request.BaseRequest;
import ru.dalnedor.otf.core.settings.Settings;

/** The screens between the splash and the main screen: city, restaurant and log-in. */
public class StartScreensTest extends BackendTest {
    /**
     * The application context; the tests pass it to Settings to read back what the screens stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Rows are bound only after a layout pass, so the view holder is awaited first; clicking
     * straight away could hit a null holder.
     */
    private static void clickRow(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void cityListLoadsFiltersAndPicksAnEnabledCity() {
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCities);
        EditText search = activity.findViewById(R.id.editSearch);
        // The backend lists two cities; the count is polled because the list is filled by an
        // asynchronous request.
        await(() -> list.getAdapter().getItemCount() == 2);

        search.setText("наход");
        await(() -> list.getAdapter().getItemCount() == 1);
        // The one row the filter leaves is a city that is not open yet: a dialog explains it and
        // no city ID is stored, so -1 stays in place.
        clickRow(list, 0);
        assertEquals("Скоро откроемся в Находке", dialogText());
        assertEquals(-1, Settings.getCityID(context));

        search.setText("");
        await(() -> list.getAdapter().getItemCount() == 2);
        // With the filter cleared, row 0 is the enabled city with ID 1; picking it stores the ID
        // and restarts the splash.
        clickRow(list, 0);
        Intent splash = nextStarted();
        assertEquals(".SplashActivity", screen(splash));
        assertEquals(1, Settings.getCityID(context));
        // Two restaurants in the city: the splash goes on to choose one.
        assertFalse(splash.hasExtra(SplashActivity.ARG_SHOW_RESTAURANTS));
    }

    @Test
    public void restaurantListPicksTheProjectAndRestartsTheSplashForIt() throws Exception {
        // A city and a skipped log-in are stored first, so the splash run at the end can route to
        // the main screen, as the last test shows for a skipped log-in.
        Settings.setCityID(1, context);
        Settings.setAuthSkipped(true, context);
        // One menu product goes into the basket, so the checks below can show that choosing a
        // restaurant empties it.
        App.Companion.getBasket().addProduct(App.Companion.getApi().getMenuItems(new BaseRequest()).execute()
                .body().getItems().get(0).getProductItemList().get(0), 1);
        RestaurantActivity activity = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
        // The restaurant screen reuses the city list's view ID.
        RecyclerView list = activity.findViewById(R.id.rvCities);
        await(() -> list.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.editSearch)).setText("суши");
        await(() -> list.getAdapter().getItemCount() == 1);
        clickRow(list, 0);
        Intent splash = nextStarted();
        assertEquals("ru.dalnedor.otf.sushi", Settings.getProjectID(context));
        assertEquals("OTF Суши", Settings.getRestaurantName(context));
        assertEquals(0, App.Companion.getBasket().getCountItems());
        // The extra is read with a default of true, so the check passes only if the extra is
        // present and false.
        assertFalse(splash.getBooleanExtra(SplashActivity.ARG_SHOW_RESTAURANTS, true));

        // Running the splash for the new project reloads the menu, whose first product now comes
        // from the chosen restaurant.
        assertEquals(".MainActivity", screen(runSplash(splash)));
        assertEquals("Филадельфия", Repository.getAllProducts().get(0).getName());
    }

    @Test
    public void logsInWithThePhoneAndTheSmsCode() {
        Settings.setCityID(1, context);
        // The splash, told not to show restaurants, starts the next screen; that intent is handed
        // to AuthActivity as it is.
        Intent login = runSplash(new Intent().putExtra(SplashActivity.ARG_SHOW_RESTAURANTS, false));
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, login).setup().get();
        EditText edit = auth.findViewById(R.id.editText);
        TextView next = auth.findViewById(R.id.tvNext);
        TextView warning = auth.findViewById(R.id.tvWarning);
        View back = auth.findViewById(R.id.tvBack);

        // Nine digits are refused on the screen; ten are accepted and sent with a leading 7, the
        // phone the backend records the code under.
        edit.setText("999000000");
        next.performClick();
        assertEquals("Введите номер телефона полностью", warning.getText().toString());
        edit.setText("9990000000");
        next.performClick();
        // The back link appears on the code step, so its visibility marks that the code request
        // went through.
        await(() -> back.getVisibility() == View.VISIBLE);
        assertEquals("0000", backend.smsCode("79990000000"));

        edit.setText("1234");
        next.performClick();
        // A wrong code is refused through a dialog and the user stays signed out.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Неверный код", dialogText());
        assertFalse(Settings.isAuthorized(context));

        edit.setText("0000");
        next.performClick();
        Intent splash = nextStarted();
        assertTrue(Settings.isAuthorized(context));
        assertNotNull(Settings.getClientToken(context));
        // The phone is stored with the leading 7, in the same form the backend used.
        assertEquals("79990000000", Settings.getUserPhone(context));
        // The splash now loads the user's data and opens the main screen.
        assertEquals(".MainActivity", screen(runSplash(splash)));
        // The user's name arrives with the data the splash loads.
        assertEquals("Иван Петров", Settings.getUserName(context));
    }

    @Test
    public void skippingTheLogInGoesOnToTheMainScreen() {
        Settings.setCityID(1, context);
        // Only a city is stored; the log-in screen opens without an intent from the splash.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(R.id.tvSkipAuth).performClick();
        Intent splash = nextStarted();
        assertTrue(Settings.isAuthSkipped(context));
        assertFalse(Settings.isAuthorized(context));
        assertEquals(".MainActivity", screen(runSplash(splash)));
    }
}
