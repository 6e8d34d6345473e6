/*
 * Shows the restaurants to choose from and switches the whole app to the one picked. The list
 * comes from the ARG_RESTAURANTS extra or, if that extra is absent, from getCityList through
 * onRefresh. In the server case getCityApps narrows it to the stored city. Typing in the search
 * field filters the adapter's current data, and pull-to-refresh always reloads from the server. A
 * pick clears the basket, stores the new project and restaurant name, and restarts from
 * SplashActivity with this screen's own extras passed on.
 */
package ru.dalnedor.otf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.RestaurantsAdapter;
import ru.dalnedor.otf.core.model.City;
import ru.dalnedor.otf.core.model.CityApp;
import ru.dalnedor.otf.core.model.request.BaseRequest;
import ru.dalnedor.otf.core.model.response.CitiesResponse;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.Settings;

/**
 * Lists the restaurants (apps) of the city, from a JSON array passed in the intent or from the
 * server. Picking one stores it as the project and restarts the app from the splash screen.
 */
public class RestaurantActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Extra holding a Gson JSON array of CityApp. When it is absent, the list is loaded from the
     * server.
     */
    public static final String ARG_RESTAURANTS = "restaurants";

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private EditText editSearch;
    private ImageView ivSearch;
    private LinearLayout layout;
    /**
     * One adapter for the life of the screen. updateData replaces its items on each load, and the
     * search filter runs on that adapter.
     */
    private RestaurantsAdapter restaurantsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the city-picker layout, so the list view has the id rvCities.
        setContentView(R.layout.activity_city);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        editSearch = findViewById(R.id.editSearch);
        ivSearch = findViewById(R.id.ivSearch);
        layout = findViewById(R.id.layout);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        RecyclerView rvRestaurants = findViewById(R.id.rvCities);

        setColors();
        toolbar.setTitle(LocalizationManager.getRestaurantTitle(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ColorManager.getAccentColor(this));

        rvRestaurants.setLayoutManager(new LinearLayoutManager(this));
        restaurantsAdapter = new RestaurantsAdapter(new ArrayList<>(), this::onItemClick, RestaurantsAdapter.ItemViewType.CARD);
        rvRestaurants.setAdapter(restaurantsAdapter);

        String restaurants = getIntent().getStringExtra(ARG_RESTAURANTS);
        if (restaurants == null) {
            // The first load is not started by a swipe, so the spinner is switched on by hand. The
            // callbacks switch it off.
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            // The TypeToken keeps the List<CityApp> element type, so Gson builds CityApp objects
            // rather than generic maps.
            restaurantsAdapter.updateData(new Gson().fromJson(restaurants, new TypeToken<List<CityApp>>() {}.getType()));
        }

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters again after every edit, including when the field is cleared.
                restaurantsAdapter.getFilter().filter(s);
            }
        });
    }

    private void setColors() {
        Utils.setColorStatusBar(this, ColorManager.getPrimaryColor(this));
        // A light primary color gets dark status bar icons, so they stay readable against it.
        if (!Utils.isColorDark(ColorManager.getPrimaryColor(this))) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        toolbar.setBackgroundColor(ColorManager.getPrimaryColor(this));
        appBarLayout.setBackgroundColor(ColorManager.getPrimaryColor(this));
        toolbar.setTitleTextColor(ColorManager.getPrimaryTextColor(this));
        layout.setBackgroundColor(ColorManager.getBackgroundColor(this));
        editSearch.setHintTextColor(ColorManager.getBackgroundSecondaryTextColor(this));
        editSearch.getBackground().setColorFilter(ColorManager.getBackgroundColor(this), PorterDuff.Mode.SRC_ATOP);
        ivSearch.setColorFilter(ColorManager.getBackgroundSecondaryTextColor(this));
    }

    /**
     * The basket belongs to the previous restaurant, so it is cleared. The splash is told not to
     * show this screen again.
     */
    public void onItemClick(CityApp restaurant) {
        App.Companion.getBasket().clear();
        Settings.setProjectID(restaurant.getAppID(), this);
        Settings.setRestaurantName(restaurant.getProjectName(), this);
        Intent intent = new Intent(this, SplashActivity.class);
        // This screen's extras are copied onto the splash intent, so whatever this screen received
        // is passed on after the restart.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        // These flags empty the task, so this screen and the screens below it close. That is why
        // finish() is not needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Put after putExtras, so it overrides any ARG_SHOW_RESTAURANTS value copied from the
        // incoming extras.
        intent.putExtra(SplashActivity.ARG_SHOW_RESTAURANTS, false);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        App.Companion.getApi().getCityList(new BaseRequest()).enqueue(new Callback<CitiesResponse>() {
            @Override
            public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (Utils.checkResponseSuccess(RestaurantActivity.this, response, true)) {
                    // The body is read only after checkResponseSuccess passes.
                    restaurantsAdapter.updateData(getCityApps(response.body().getCities()));
                }
            }

            @Override
            public void onFailure(Call<CitiesResponse> call, Throwable t) {
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                MessageManager.showErrorDialog(RestaurantActivity.this, t);
            }
        });
    }

    /**
     * The apps of the stored city, or of every city when none is stored or it is not in the list.
     */
    private List<CityApp> getCityApps(List<City> cities) {
        List<CityApp> all = new ArrayList<>();
        // Example: with stored city 2 and the list [city 1 with A, city 2 with B and C], the
        // result is [B, C]. If city 2's app list were null, it would be skipped, and the result
        // would be [A], gathered from the other cities.
        for (City city : cities) {
            if (city.getCityID() == Settings.getCityID(this) && city.getCityApps() != null) {
                return city.getCityApps();
            }
            if (city.getCityApps() != null) {
                all.addAll(city.getCityApps());
            }
        }
        return all;
    }
}
