/*
 * Shows a searchable list of cities and records the user's choice before restarting the app flow.
 * The list comes from a JSON extra when the caller supplies one, and from the city API otherwise;
 * pulling down to refresh reloads it from the API. Each search edit is passed to the adapter's
 * filter. Tapping a disabled city only opens a dialog. Tapping an enabled city empties the basket,
 * stores the city and its project in Settings, and opens SplashActivity as the root of a new task.
 */
package ru.dalnedor.otf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import ru.dalnedor.otf.core.adapter.CitiesAdapter;
import ru.dalnedor.otf.core.model.City;
import ru.dalnedor.otf.core.model.request.BaseRequest;
import ru.dalnedor.otf.core.model.response.CitiesResponse;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.Settings;

public class CityActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key for a JSON array of City objects; when it is present, the network request
     * in onCreate is skipped.
     */
    public static final String ARG_CITIES = "cities";

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private EditText editSearch;
    private ImageView ivSearch;
    private RecyclerView rvCities;
    private LinearLayout layout;
    private CitiesAdapter citiesAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        editSearch = findViewById(R.id.editSearch);
        rvCities = findViewById(R.id.rvCities);
        ivSearch = findViewById(R.id.ivSearch);
        layout = findViewById(R.id.layout);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // Must run after every findViewById above, because setColors touches the toolbar, layout,
        // search field and icon.
        setColors();
        setLocalization();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ColorManager.getAccentColor(this));

        String cities = getIntent().getStringExtra(ARG_CITIES);
        rvCities.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list so the RecyclerView has an adapter before any data
        // arrives; taps are routed to onItemClick.
        citiesAdapter = new CitiesAdapter(new ArrayList<>(), this::onItemClick);
        rvCities.setAdapter(citiesAdapter);


        // Calling setRefreshing(true) from code does not fire the refresh listener, so onRefresh
        // is called directly to start the first load with the spinner showing.
        if (cities == null) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            // The TypeToken keeps the generic element type, so Gson builds City objects rather
            // than untyped maps; malformed JSON throws a JsonSyntaxException here.
            List<City> list = new Gson().fromJson(cities, new TypeToken<List<City>>() {}.getType());
            citiesAdapter.updateData(list);
        }

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs once per finished edit, and an empty field is passed to the
                // filter as it is.
                citiesAdapter.getFilter().filter(s);
            }
        });
    }

    private void setColors() {
        Utils.setColorStatusBar(this, ColorManager.getPrimaryColor(this));
        // On a light primary colour, the light-status-bar flag makes the status bar icons dark;
        // this call replaces any other system UI flags set on the decor view.
        if (!Utils.isColorDark(ColorManager.getPrimaryColor(this))) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        toolbar.setBackgroundColor(ColorManager.getPrimaryColor(this));
        appBarLayout.setBackgroundColor(ColorManager.getPrimaryColor(this));
        toolbar.setTitleTextColor(ColorManager.getPrimaryTextColor(this));
        layout.setBackgroundColor(ColorManager.getBackgroundColor(this));
        editSearch.setHintTextColor(ColorManager.getBackgroundSecondaryTextColor(this));
        // SRC_ATOP tints the field's underline drawable in the screen's background colour.
        editSearch.getBackground().setColorFilter(ColorManager.getBackgroundColor(this), PorterDuff.Mode.SRC_ATOP);
        ivSearch.setColorFilter(ColorManager.getBackgroundSecondaryTextColor(this));
    }

    private void setLocalization() {
        toolbar.setTitle(LocalizationManager.getCityTitle(this));
    }

    public void onItemClick(City city) {
        // A disabled city changes no settings; the dialog shows the service message when it is
        // non-empty and an empty text otherwise.
        if(city.isDisabled()){
            if(city.getServiceMessage()!=null && !city.getServiceMessage().isEmpty()){
                MessageManager.showDialog(this, city.getServiceMessage());
            }else{
                MessageManager.showDialog(this, "");
            }
        }else{
            // The basket and the restaurant name are reset before the new city is stored, so
            // nothing chosen under the previous city carries over.
            App.Companion.getBasket().clear();
            Settings.setRestaurantName(null, this);
            Settings.setCityID(city.getCityID(), this);
            Settings.setCityName(city.getName(), this);
            // A project ID is stored only when the city has exactly one app; a null list, an empty
            // list or several apps store null.
            if(city.getCityApps() != null && city.getCityApps().size() == 1) {
                Settings.setProjectID(city.getCityApps().get(0).getAppID(), this);
            } else {
                Settings.setProjectID(null, this);
            }
            Intent intent = new Intent(this, SplashActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, so
            // the splash screen becomes the root and Back cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // ARG_SHOW_RESTAURANTS=false is put only when the app list is null or has fewer than
            // two entries; with two or more apps, this branch adds no extra.
            if (city.getCityApps()!=null && city.getCityApps().size()>=2) {
                if (city.getCityApps().size()==1) {
                    intent.putExtra(SplashActivity.ARG_SHOW_RESTAURANTS, false);
                    Settings.setProjectID(city.getCityApps().get(0).getAppID(), this);
                }
            } else {
                intent.putExtra(SplashActivity.ARG_SHOW_RESTAURANTS, false);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Serves both a swipe by the user and the first load started from onCreate.
        getCities();
    }

    private void getCities() {
        // The request runs asynchronously, and Retrofit delivers its callbacks on the main thread;
        // both callbacks stop the spinner.
        App.Companion.getApi().getCityList(new BaseRequest()).enqueue(new Callback<CitiesResponse>() {
            @Override
            public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
                Log.d("OTF_", "Список городов получен");
                swipeRefreshLayout.setRefreshing(false);
                // The adapter is updated only when checkResponseSuccess accepts the response;
                // otherwise the list keeps its previous contents.
                if (Utils.checkResponseSuccess(CityActivity.this, response, true)) {
                    citiesAdapter.updateData(response.body().getCities());
                }
            }
            @Override
            public void onFailure(Call<CitiesResponse> call, Throwable t) {
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                MessageManager.showErrorDialog(CityActivity.this, t);
            }
        });
    }
}
