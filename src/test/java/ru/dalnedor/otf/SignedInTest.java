/*
 * Before each test, signIn fetches the control settings, localization strings and user information
 * over the API and stores them through ParametersManager, LocalizationManager and Settings. The
 * user is then marked authorized under PHONE. placeOrder creates an order for that user directly
 * through the API, with no screens involved, and returns its number for subclasses to look up.
 */
package ru.dalnedor.otf;

import android.content.Context;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import ru.dalnedor.otf.core.model.request.BaseRequest;
import ru.dalnedor.otf.core.model.request.UserRequest;
import ru.dalnedor.otf.core.model.response.UserResponse;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.model.request.PerformOrderRequest;

/** The seed user "Иван Петров" is logged in, with the settings and user data the splash stores. */
public abstract class SignedInTest extends BackendTest {
    /**
     * Set in signIn to the application, for subclasses to pass to Settings and intents.
     */
    protected Context context;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ParametersManager.saveParameters(context, App.Companion.getApi().getControlSettingItems(new BaseRequest()).execute().body());
        LocalizationManager.saveLocalization(context, App.Companion.getApi().getLocalizationStrings(new BaseRequest()).execute().body());
        Settings.setAuthorized(true, context);
        Settings.setUserPhone(PHONE, context);
        // The user's id, name, email, sex and birthday from the backend are copied into Settings,
        // one setter each.
        UserResponse user = App.Companion.getApi().getUserInformation(new UserRequest(PHONE)).execute().body();
        Settings.setUserID(user.getID(), context);
        Settings.setUserName(user.getName(), context);
        Settings.setUserEmail(user.getEmail(), context);
        Settings.setUserSex(user.getSex(), context);
        Settings.setUserDateOfBirth(user.getBirthDay(), context);
    }

    /** A new delivery order of one "Комбо на двоих" for the user; returns its number. */
    @SuppressWarnings("unchecked")
    protected static int placeOrder() throws Exception {
        PerformOrderRequest request = new PerformOrderRequest("Иван Петров", PHONE);
        request.setDeliveryType(0);
        request.setPaymentType(0);
        request.setStreet("Светланская");
        request.setHouse("10");
        // Products go in as a JSON array of objects, each with the product id and count.
        JSONObject product = new JSONObject();
        product.put("id", 106);
        product.put("count", 1);
        JSONArray products = new JSONArray();
        products.add(product);
        request.setProductItems(products);
        // The number the backend gave the new order is read from the response.
        return App.Companion.getApi().performOrder(request).execute().body().getID();
    }
}
