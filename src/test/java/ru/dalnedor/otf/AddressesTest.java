/*
 * Drives the address screens against the test backend. setUp stores the server's control settings,
 * signs in a fixed phone and puts one address on both device and server. Each test then works the
 * sheet, list or form and checks the device list, the server list from serverAddresses and what
 * the screens show. A form opened by another screen is built here from the intent that screen
 * started, and its result is handed back by hand. fillAndSave and swipe act on the form and the
 * list as a user would.
 */
package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.model.request.BaseRequest;
import ru.dalnedor.otf.core.model.request.SetDeliveryAddressRequest;
import ru.dalnedor.otf.core.model.request.UserRequest;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.databinding.FragmentSubscriptionAddressCheckBinding;
import ru.dalnedor.otf.fragment.UserAddressesFragment;

/** Delivery addresses: the catalog's sheet, the profile's list and the address form. */
public class AddressesTest extends BackendTest {
    /**
     * The same number signs in on the device and keys every server call, so device and server
     * refer to one user.
     */
    private static final String PHONE = "79990000000";
    private Context context;

    /** The user has one address, Светланская 10, kept alike on the device and on the server. */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Read synchronously, so settings such as isForceStreetSelection are stored before a test
        // opens a screen. setUp is also rerun mid-test to pick up a changed backend setting.
        ParametersManager.saveParameters(context, App.Companion.getApi().getControlSettingItems(new BaseRequest()).execute().body());
        Settings.setAuthorized(true, context);
        Settings.setUserPhone(PHONE, context);
        Address address = new Address("Светланская", "10", "5");
        address.setId(1);
        // Copied into an ArrayList because List.of gives an unmodifiable list.
        List<Address> list = new ArrayList<>(List.of(address));
        Settings.setAddressList(context, list);
        // Sends the same single-address list to the server, so each test starts alike on both
        // sides.
        App.Companion.getApi().setDeliveryAddress(new SetDeliveryAddressRequest(PHONE, list)).execute();
    }

    @Test
    public void sheetSelectsAddressForBasketAndCloses() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserAddressesFragment sheet = new UserAddressesFragment();
        List<Address> reported = new ArrayList<>();
        // Each address the sheet reports is collected, to check which one was chosen.
        sheet.setAddressSelectionListener(reported::add);
        sheet.show(host.getSupportFragmentManager(), null);
        idle(0);

        RecyclerView rv = sheet.requireDialog().findViewById(R.id.rvAddress);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(600);

        // The full name joins street and building, then adds the flat after "кв./оф.".
        assertEquals("Светланская 10, кв./оф. 5", reported.get(0).getFullName());
        assertEquals(1, App.Companion.getBasket().getDeliveryAddress().getId());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void sheetAddsAddressThroughFormAndUploadsIt() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        UserAddressesFragment sheet = new UserAddressesFragment();
        sheet.show(controller.get().getSupportFragmentManager(), null);
        idle(0);
        sheet.requireDialog().findViewById(R.id.btnAddNewAddress).performClick();

        // Robolectric does not launch started activities. The form is built from this intent, and
        // its result is passed back below.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), started.getComponent().getClassName());
        // The extra is the string "null", which opens the form for a new address.
        assertEquals("null", started.getStringExtra("address"));
        AddressActivity form = fillAndSave(started, "Фонтанная", "7");
        await(form::isFinishing);
        shadowOf(controller.get()).receiveResult(started, shadowOf(form).getResultCode(), null);

        // The server is polled until the new address arrives as the second entry. With no flat,
        // its name has no "кв./оф." part.
        await(() -> serverAddresses().size() == 2);
        assertEquals("Фонтанная 7", serverAddresses().get(1).getFullName());
        RecyclerView rv = sheet.requireDialog().findViewById(R.id.rvAddress);
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void addressFormTakesStreetFromSuggestionsAndSavesZoneAddress() throws Exception {
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class).setup().get();
        FragmentSubscriptionAddressCheckBinding vb = binding(form);
        vb.autocompleteEditStreet.setText("алеут");
        idle(1000);
        assertEquals("Алеутская", vb.autocompleteEditStreet.getAdapter().getItem(0).toString());
        // Robolectric keeps the window "gone", so no drop-down opens: the tap on the first row goes to the field's listener as the list sends it.
        ListView rows = new ListView(form);
        rows.setAdapter(vb.autocompleteEditStreet.getAdapter());
        vb.autocompleteEditStreet.getOnItemClickListener().onItemClick(rows, null, 0, 0);
        vb.editBuilding.setText("3");
        vb.btnSave.performClick();
        await(form::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Address saved = Settings.getAddressList(context).get(1);
        assertEquals("Алеутская 3", saved.getFullName());
        // The street id comes from the chosen suggestion. The address is the second entry, after
        // setUp's one.
        assertEquals("2", saved.getStreetID());
    }

    @Test
    public void listEditsAndDeletesAddressesAndUploadsThem() throws Exception {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvAddresses);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = shadowOf(list).getNextStartedActivity();
        // Tapping a row opens the form with that address as JSON, keeping id 1, so saving changes
        // that entry instead of adding one.
        assertEquals(1, new Gson().fromJson(started.getStringExtra("address"), Address.class).getId());
        AddressActivity form = fillAndSave(started, "Светланская", "12");
        await(form::isFinishing);
        shadowOf(list).receiveResult(started, shadowOf(form).getResultCode(), null);
        await(() -> serverAddresses().get(0).getBuilding().equals("12"));
        idle(0);
        // The flat was not edited and stays in the name.
        assertEquals("Светланская 12, кв./оф. 5", ((TextView) rv.getChildAt(0).findViewById(R.id.tvAddress)).getText().toString());

        // Swiping the row away removes the address from the server, the device and the list.
        swipe(rv);
        await(() -> serverAddresses().isEmpty());
        assertTrue(Settings.getAddressList(context).isEmpty());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void formRejectsMissingBuildingAndForcedTypedStreet() throws Exception {
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class).setup().get();
        FragmentSubscriptionAddressCheckBinding vb = binding(form);
        vb.autocompleteEditStreet.setText("Фонтанная");
        vb.btnSave.performClick();
        // A missing building stops the save with a dialog.
        assertEquals("Пожалуйста, укажите номер дома", dialogText());

        backend.setSetting("isForceStreetSelection", true);
        // Reloads the control settings with forced street selection on and resets the address
        // list. A street that was typed but not picked from suggestions is then refused.
        setUp();
        vb.editBuilding.setText("1");
        vb.btnSave.performClick();
        idle(1000);
        assertEquals("Пожалуйста, введите улицу", dialogText());
        assertFalse(form.isFinishing());
        // Nothing was added; only setUp's address remains.
        assertEquals(1, Settings.getAddressList(context).size());
        // Turned off again so the tests that follow see the default.
        backend.setSetting("isForceStreetSelection", false);
    }

    @Test
    public void addressOutsideZoneIsSavedOnlyAfterConfirmation() throws Exception {
        // With no intent, the form starts empty, as for a new address.
        AddressActivity form = fillAndSave(null, "Шкотовская", "2");
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Указанный адрес не входит в нашу область доставки", dialogText());
        // Until the warning is confirmed, nothing is saved.
        assertEquals(1, Settings.getAddressList(context).size());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming saves the address anyway and closes the form with RESULT_OK.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("Шкотовская 2", Settings.getAddressList(context).get(1).getFullName());
    }

    @Test
    public void leavingFormWithoutSavingReturnsCanceled() {
        // The form gets the first address as JSON and fills its fields from it.
        Intent intent = new Intent(context, AddressActivity.class).putExtra("address", new Gson().toJson(Settings.getAddressList(context).get(0)));
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        assertEquals("10", binding(form).editBuilding.getText().toString());
        form.onSupportNavigateUp();
        // Leaving by the up button without saving reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }

    /**
     * Returns as soon as save is tapped; callers wait for the form to finish.
     */
    private AddressActivity fillAndSave(Intent intent, String street, String building) {
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        FragmentSubscriptionAddressCheckBinding vb = binding(form);
        vb.autocompleteEditStreet.setText(street);
        vb.editBuilding.setText(building);
        vb.btnSave.performClick();
        return form;
    }

    private static FragmentSubscriptionAddressCheckBinding binding(Activity activity) {
        // The layout root is the first child of the content view.
        return FragmentSubscriptionAddressCheckBinding.bind(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static List<Address> serverAddresses() {
        try {
            // A synchronous call. Checked exceptions are rethrown unchecked so it can be used
            // inside lambdas.
            return App.Companion.getApi().getDeliveryAddress(new UserRequest(PHONE)).execute().body().getAddressList();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A finger drags the first row across the list, as a user swipes it away. */
    private static void swipe(RecyclerView rv) throws Exception {
        View row = rv.getChildAt(0);
        // The vertical middle of the first row, where every event of the swipe lands.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Moves in 20 px steps, each stamped x ms after the press. For a list 1080 px wide that is
        // 53 moves from x 20 to 1060, then the finger lifts at 1079.
        for (int x = 20; x < rv.getWidth(); x += 20) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + rv.getWidth(), MotionEvent.ACTION_UP, rv.getWidth() - 1, y, 0));
        idle(1000);
    }
}
