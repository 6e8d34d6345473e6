/*
 * Runs the launch screen: it shows the cached splash images and brand color, then starts a batch
 * of network loaders that fill Repository, Settings and the color, parameter and localization
 * stores, and finally routes the user to the next screen. Fifteen of the loaders each count one
 * slot through doneRequest, from Retrofit callbacks, background preload threads or Glide
 * listeners. When the shared atomic counter reaches totalRequests, finishSplash runs on the UI
 * thread and picks one destination in a fixed order: city picker, restaurant picker, update
 * screen, then authorization, welcome, map or main screen. A city found by geolocation restarts
 * the whole batch through loadData. A network failure shows an error dialog and counts no slot.
 */
package ru.dalnedor.otf;

import android.Manifest;
import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.koin.java.KoinJavaComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.model.Category;
import ru.dalnedor.otf.core.model.City;
import ru.dalnedor.otf.core.model.CityApp;
import ru.dalnedor.otf.core.model.ConstructorItem;
import ru.dalnedor.otf.core.model.ListResult;
import ru.dalnedor.otf.core.model.OrderInfo;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.model.StockItem;
import ru.dalnedor.otf.core.model.request.BaseRequest;
import ru.dalnedor.otf.core.model.request.GetCityByGeoRequest;
import ru.dalnedor.otf.core.model.request.GetNewAppLinksRequest;
import ru.dalnedor.otf.core.model.request.GetOrdersRequest;
import ru.dalnedor.otf.core.model.request.UserRequest;
import ru.dalnedor.otf.core.model.response.AddressListResponse;
import ru.dalnedor.otf.core.model.response.AppColorResponse;
import ru.dalnedor.otf.core.model.response.CitiesResponse;
import ru.dalnedor.otf.core.model.response.GetNewAppLinksResponse;
import ru.dalnedor.otf.core.model.response.LaunchScreenResponse;
import ru.dalnedor.otf.core.model.response.LocalizationStringsResponse;
import ru.dalnedor.otf.core.model.response.ModGroupListResult;
import ru.dalnedor.otf.core.model.response.ModItemListResult;
import ru.dalnedor.otf.core.model.response.PromoItemsResult;
import ru.dalnedor.otf.core.model.response.UserResponse;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.StatisticsRepository;
import ru.dalnedor.otf.data.database.entity.NotificationEntity;
import ru.dalnedor.otf.data.database.repository.NotificationEntityRepository;
import ru.dalnedor.otf.data.model.PreviewNotify;
import ru.dalnedor.otf.data.model.request.PreviewNotifyRequest;
import ru.dalnedor.otf.data.model.request.UserCreditCardRequest;
import ru.dalnedor.otf.data.model.response.AppParametersResponse;
import ru.dalnedor.otf.data.model.response.PickupPointsResponse;
import ru.dalnedor.otf.data.model.response.PreviewNotifyResponse;
import ru.dalnedor.otf.data.model.response.UserCreditCardResponse;
import ru.dalnedor.otf.utils.RandomStringGenerator;
import ru.dalnedor.otf.utils.StringExtKt;

public class SplashActivity extends AppCompatActivity {
    /**
     * Both repositories are taken from the Koin container when the activity object is built,
     * before onCreate runs; the statistics one logs opens from notifications, and the notification
     * one stores preview pushes per project.
     */
    private final StatisticsRepository statisticsRepository = KoinJavaComponent.get(StatisticsRepository.class);
    private final NotificationEntityRepository notificationRepository = KoinJavaComponent.get(NotificationEntityRepository.class);
    // Количество запросов которые будут выполнены
    private int totalRequests = 15;
    // Текущее количество выполненных запросов
    private final AtomicInteger currentRequestsDone = new AtomicInteger();
    /**
     * Intent extra read in checkRestaurantsList with a default of true, so only an explicit false
     * stops the restaurant picker from opening.
     */
    public static final String ARG_SHOW_RESTAURANTS = "showRestaurants";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code are ignored there.
     */
    private final int REQUEST_PERMISSION_COARSE_LOCATION_CODE = 1;

    private static final String TAG = "OTF_Splash";

    // Layouts
    private ConstraintLayout layout;
    /**
     * Made visible and tinted only in setColors when the dark progress option is on; nothing here
     * hides it, so with the option off it keeps the visibility set by the layout.
     */
    private ProgressBar progressBar;

    // Splash-скрины
    private ImageView ivSplash;
    /**
     * The top and bottom views form the split splash and ivSplash is the single fullscreen one;
     * setSplashImages shows one mode and hides the other.
     */
    private ImageView ivSplashTop;
    private ImageView ivSplashBottom;
    /**
     * Read first from Settings in initObjects and then replaced by getImages; an empty value or
     * one ending in ".com" is treated as no image, both in setSplashImages and in the delay used
     * by startMainActivity and startMapActivity.
     */
    private String splash, splashTop, splashBottom;

    // Список городов
    private List<City> cities;
    /**
     * Both stay null until getCities succeeds; restaurants is the flat union of every city's app
     * list and serves as the fallback when no city is chosen or the saved one is missing.
     */
    private List<CityApp> restaurants;

    /**
     * The primary color stored when this screen opened; every setColors run animates from it, so
     * the fade always starts at that color.
     */
    private int primaryColorOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Views and cached splash URLs must be bound before setColors and the loaders use them.
        initObjects();

        // Set on intents opened from a push notification; when the extra is absent it reads as
        // false, so ordinary launches log nothing.
        if (getIntent().getBooleanExtra("opened_from_notification", false)) {
            statisticsRepository.logNotificationOpened();
        }

        // Read before loadData starts, because getColors saves a new scheme that getPrimaryColor
        // would return from then on.
        primaryColorOld = ColorManager.getPrimaryColor(this);

        setColors();
        // Starts every loader at once and returns; nothing waits here, and the callbacks drive the
        // rest of the screen.
        loadData();
        // Lets the layout extend under the system bars, so the background color and splash cover
        // the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initObjects() {
        layout = findViewById(R.id.layout);
        progressBar = findViewById(R.id.progress_bar);
        ivSplash = findViewById(R.id.ivSplash);
        ivSplashTop = findViewById(R.id.ivSplashTop);
        ivSplashBottom = findViewById(R.id.ivSplashBottom);
        // Cached URLs from the last successful getImages, so a splash can appear before the
        // network answers.
        splash = Settings.getSplashImage(this);
        splashTop = Settings.getTopSplashImage(this);
        splashBottom = Settings.getBottomSplashImage(this);
        // Shows the cached splash at once; getImages calls it again with fresh URLs.
        setSplashImages();
    }

    /**
     * Called from onCreate with the stored color and again after parameters load, so the progress
     * option and any newly saved primary color take effect.
     */
    private void setColors() {
        int primaryColor = ColorManager.getPrimaryColor(this);

        // Если включен тёмный загрузчик
        if (ParametersManager.isDarkProgressBarEnabled(this)) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            // MULTIPLY darkens the spinner drawable toward black while keeping its shape.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        // Если цвет слишком светлый то включаем тёмные иконки статус-бару
        if (!Utils.isColorDark(primaryColor)) {
            // Replaces the whole system UI flag set with the light status bar flag, which gives
            // dark status icons on a light background; on a dark color the flags stay as they
            // were.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Анимация смены цвета фона
        layout.setBackgroundColor(primaryColorOld);

        // ArgbEvaluator blends each color channel separately over 1300 ms; on the first call both
        // ends are the same color, so a visible fade happens only once a different scheme has been
        // stored.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), primaryColorOld, primaryColor);
        colorAnimation.setDuration(1300);
        colorAnimation.addUpdateListener(animator -> layout.setBackgroundColor((int) animator.getAnimatedValue()));
        // Every callback of this listener is empty; the background simply keeps the last animated
        // value.
        colorAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        colorAnimation.start();
    }

    /**
     * Chooses between split and fullscreen mode; when neither branch applies, the views keep their
     * current visibility and no image is loaded.
     */
    private void setSplashImages() {
        // Split mode needs both top and bottom set; for example top "a.png" with bottom "" falls
        // through to the fullscreen branch.
        if (!splashTop.isEmpty() && !splashBottom.isEmpty() && !splashTop.endsWith(".com") && !splashBottom.endsWith(".com")) {
            ivSplash.setVisibility(View.GONE);
            ivSplashTop.setVisibility(View.VISIBLE);
            ivSplashBottom.setVisibility(View.VISIBLE);

            // The top image is cropped to fill its view, while the bottom one is scaled to fit
            // inside its view without cropping.
            Glide.with(this)
                    .load(splashTop)
                    .centerCrop()
                    .into(ivSplashTop);

            Glide.with(this)
                    .load(splashBottom)
                    .centerInside()
                    .into(ivSplashBottom);
        } else if (!splash.isEmpty()) {
            ivSplash.setVisibility(View.VISIBLE);
            ivSplashTop.setVisibility(View.GONE);
            ivSplashBottom.setVisibility(View.GONE);

            if (!isFinishing()) { // Ответ может прийти после закрытия активити
                Glide.with(this)
                        .load(splash)
                        .centerCrop()
                        .into(ivSplash);
            }
        }
    }

    // Загрузка завершена, запускаем нужные активити
    private void finishSplash() {
        // Runs before any destination is chosen, so every following screen sees the trimmed
        // address list.
        updateLocalAddressList();

        // Запускаем CityActivity, если доступно более 1 города
        if (checkCitiesList()) {
            // A true result means a picker screen has already been started, so routing stops here.
            return;
        }

        // Запускем RestaurantActivity, если доступно более 1 ресторана в выбранном городе
        if (checkRestaurantsList()) {
            return;
        }

        // Если есть ссылка на новое приложение - открываем экран загрузки новой версии
        if (Settings.getNewAppLink(this) != null) {
            // Checked before authorization, so any non-null stored link opens the update screen
            // whatever the login state.
            startDownloadNewVersionActivity();
        } else if (!((ParametersManager.isAuthorizationEnabled(this) || ParametersManager.isBonusEnabled(this)) && !Settings.isAuthSkipped(this) && !Settings.isAuthorized(this))) {
            // Запускаем AuthActivity если авторизация включена в настройках и пользователь не авторизован

            // Запускаем WelcomeActivity если текст приветствия не пустой
            if (!LocalizationManager.getWelcomeText(this).isEmpty()) {
                startWelcomeActivity();
            } else if (ParametersManager.isShowMapOnAppStart(this)
                    && Repository.getPointsSelfDelivery().size() > 0){
                // Needs the option on and at least one pickup point from getPickupPoints; with
                // zero points the user goes to startMainActivity instead.
                startMapActivity();
            } else {
                // В других случаях запускаем только MainActivity
                startMainActivity();
            }
        } else {
            // Reached when authorization or bonuses are enabled and the user has neither skipped
            // authorization nor logged in.
            startAuthActivity();
        }
    }

    /**
     * Returns true only when it has started the restaurant picker; with one restaurant it saves
     * that restaurant as the current project and returns false so routing goes on.
     */
    private boolean checkRestaurantsList() {
        if (getRestaurantsInCurrentCity() != null) {
            // With the one-project option on, the picker opens whatever the list size, including
            // zero or one restaurant.
            if (ParametersManager.isShowProjectSelectionIfProjectOne(this) && getIntent().getBooleanExtra(ARG_SHOW_RESTAURANTS, true)) {
                startRestaurantsActivity();
                return true;
            } else if (getRestaurantsInCurrentCity().size() > 1 && getIntent().getBooleanExtra(ARG_SHOW_RESTAURANTS, true)) {
                startRestaurantsActivity();
                return true;
            } else if (getRestaurantsInCurrentCity().size() == 1) {
                // With exactly one restaurant and no picker shown, its app ID becomes the project
                // ID; with zero restaurants nothing is saved.
                Settings.setProjectID(getRestaurantsInCurrentCity().get(0).getAppID(), this);
            }
        }

        // Also reached when the list is null, or when the extra is false and there are several
        // restaurants; no project is chosen in those cases.
        return false;
    }

    /**
     * Returns true only when it has opened the city picker; a null list or one with zero or one
     * city never interrupts routing.
     */
    private boolean checkCitiesList() {
        if (cities != null && cities.size() > 1) {
            int cityID = Settings.getCityID(this);

            // -1 means no city has been chosen yet.
            if (cityID == -1) {
                startCitiesActivity();
                return true;
            } else {
                for (City city : cities) {
                    if (city.getCityID() == cityID) {
                        // Writes back the same ID together with the city's current name, so a name
                        // changed on the server replaces the stored one.
                        Settings.setCityID(city.getCityID(), this);
                        Settings.setCityName(city.getName(), this);

                        return false;
                    }
                }

                // A saved ID missing from the list counts as no choice; for example a saved 7 with
                // cities 3 and 5 opens the picker again.
                startCitiesActivity();
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the chosen city's app list, or all restaurants when no city is chosen or the chosen
     * ID is not in cities; the result is null when that city's own list is null or getCities has
     * not succeeded.
     */
    private List<CityApp> getRestaurantsInCurrentCity() {
        List<CityApp> restaurants = null;
        if (Settings.getCityID(this) == -1) {
            restaurants = this.restaurants;
        } else {
            // findFirst keeps the first city with the saved ID if IDs repeat in the list.
            Optional<City> city = cities.stream().filter(city1 -> city1.getCityID() == Settings.getCityID(this)).findFirst();

            if (city.isPresent()) {
                restaurants = city.get().getCityApps();
            } else {
                // Если выбранный город не найден в списке, то отображаем все рестораны
                restaurants = this.restaurants;
            }
        }

        return restaurants;
    }

    private void startRestaurantsActivity() {
        Intent intent = new Intent(this, RestaurantActivity.class);
        if(getIntent().getExtras() != null) {
            // Forwards the launch extras, including any push payload, so they are still present
            // after the picker.
            intent.putExtras(getIntent().getExtras());
        }
        // NEW_TASK together with CLEAR_TASK removes the splash and everything below it from the
        // task, so Back cannot return here; every start method in this class uses the same pair.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The list is computed again at this point and sent as a JSON string under
        // ARG_RESTAURANTS.
        intent.putExtra(RestaurantActivity.ARG_RESTAURANTS, new Gson().toJson(getRestaurantsInCurrentCity()));
        startActivity(intent);
    }

    private void startCitiesActivity() {
        Intent intent = new Intent(this, CityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The whole city list is sent as a JSON string under ARG_CITIES, including cities the user
        // cannot pick by geolocation.
        intent.putExtra(CityActivity.ARG_CITIES, new Gson().toJson(cities));
        startActivity(intent);
    }

    private void startAuthActivity() {
        Intent intent = new Intent(this, AuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void startDownloadNewVersionActivity() {
        Intent intent = new Intent(this, DownloadNewVersionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void startWelcomeActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // Передаём в приветствие аргументы бандла пуш-уведомления
        if(getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        if(getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        // Copies the launch action as well, which startMapActivity does not do.
        intent.setAction(getIntent().getAction());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Keeps a fresh splash on screen: 0 ms when there is no usable image, otherwise 3000 ms.
        // The test groups as (splash empty and top empty) or (splash and top both end with
        // ".com"); for example splash "" with top "t.png" gives 3000.
        new Handler().postDelayed(() -> {
            startActivity(intent);
        }, splash.isEmpty() && splashTop.isEmpty() || splash.endsWith(".com") && splashTop.endsWith(".com") ? 0 : 3000);
    }

    private void startMapActivity() {
        // Opens the same MainActivity with the same extras, flags and delay as startMainActivity;
        // the only difference is that the launch action is not copied.
        Intent intent = new Intent(this, MainActivity.class);
        if(getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        new Handler().postDelayed(() -> {
            startActivity(intent);
        }, splash.isEmpty() && splashTop.isEmpty() || splash.endsWith(".com") && splashTop.endsWith(".com") ? 0 : 3000);
    }

    /**
     * Resets the counter and starts every loader; each call sends all requests again, which is
     * what getGeolocation relies on after saving a city.
     */
    private void loadData() {
        // Reset first, so the slots of this round are counted from zero.
        currentRequestsDone.set(0);
        getColors();
        getImages();
        getUserInformation();
        getUserAddressList();
        getStocks();
        getMenuItems();
        getControlSettingItems();
        getConstructorItems();
        getPromoItems();
        getModsList();
        getModGroupsList();
        getCities();
        getPickupPoints();
        getLocalizationsStrings();
        // The order, preview notification and card loaders never call doneRequest, so 15 of the 18
        // calls here count a slot and totalRequests is 15; nothing waits for the other three.
        updateOrderList();
        getListPreviewNotify();
        getUserCards();
        getNewAppLinks();
    }

    private void getUserCards() {
        String phone = Settings.getUserPhone(this);
        String token = Settings.getClientToken(this);

        // Skipped unless both a phone and a client token are saved.
        if(phone == null || phone.isEmpty() || token == null || token.isEmpty()) {
            return;
        }

        // A fresh 36-character salt is made on each call; the request carries the phone, the hash
        // and the salt, and the token goes out only inside the hash.
        String salt = RandomStringGenerator.Companion.generateRandomString(36);
        // MD5 string of the phone, a fixed literal, the token and the salt joined in that order;
        // changing the order or the literal changes every hash.
        String hash = StringExtKt.toMD5String(phone + "theHives" + token + salt);
        App.Companion.getApi().getCards(new UserCreditCardRequest(phone, hash, salt)).enqueue(new Callback<UserCreditCardResponse>() {
            @Override
            public void onResponse(Call<UserCreditCardResponse> call, Response<UserCreditCardResponse> response) {
                if(response.body() != null && response.body().isSuccess()) {
                    // Cards are stored only when the body's success flag is set; any other
                    // response is dropped without a message.
                    Repository.setUserCards(response.body().getCards());
                }
            }

            @Override
            public void onFailure(Call<UserCreditCardResponse> call, Throwable t) {
                t.printStackTrace();
                MessageManager.showErrorDialog(SplashActivity.this, t.getLocalizedMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    private void getListPreviewNotify() {
        String userPhone = Settings.getUserPhone(this);
        // Skipped without a saved phone, and no slot is counted either way.
        if (userPhone == null || userPhone.isEmpty()) {
            return;
        }

        App.Companion.getApi().getPreviewNotifyList(new PreviewNotifyRequest(userPhone)).enqueue(new Callback<PreviewNotifyResponse>() {
            @Override
            public void onResponse(Call<PreviewNotifyResponse> call, Response<PreviewNotifyResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    List<PreviewNotify> list = response.body().getPreviewNotifyList();
                    // The full server list is kept in Repository whatever the database already
                    // holds.
                    Repository.setNotificationsPreviewList(list);

                    // Pushes already stored for the current project ID, used to find which server
                    // items are new.
                    List<NotificationEntity> oldList = notificationRepository.getProjectPushes(App.Companion.getAppID());
                    String projectID = App.Companion.getAppID();

                    // With no stored pushes for this project every server item is inserted;
                    // otherwise only items whose getId matches no stored entity are inserted.
                    if (oldList.isEmpty()) {
                        for (PreviewNotify pushNotification : list) {
                            notificationRepository.insertPush(pushNotification.toDatabaseEntity(projectID));
                        }
                    } else {
                        // Each server item is compared with every stored one; for example server
                        // IDs 3, 4 and 5 against a stored 4 inserts 3 and 5.
                        for (int i = 0; i < list.size(); i++) {
                            boolean isNew = true;
                            for (int j = 0; j < oldList.size(); j++) {
                                if (list.get(i).getId() == oldList.get(j).getId()) {
                                    isNew = false;
                                }
                            }
                            if (isNew) {
                                notificationRepository.insertPush(list.get(i).toDatabaseEntity(projectID));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PreviewNotifyResponse> call, Throwable t) {
                t.printStackTrace();
                MessageManager.showErrorDialog(SplashActivity.this, t.getLocalizedMessage());
            }
        });
    }

    private void updateOrderList() {
        String phone = Settings.getUserPhone(this);
        // Skipped without a saved phone, so users without a phone never request orders.
        if (phone == null || phone.isEmpty()) {
            return;
        }

        App.Companion.getApi().getOrders(new GetOrdersRequest(phone)).enqueue(new Callback<ListResult<OrderInfo>>() {
            @Override
            public void onResponse(Call<ListResult<OrderInfo>> call, Response<ListResult<OrderInfo>> response) {
                if (Utils.checkResponseSuccess(SplashActivity.this, response)) {
                    // Orders are stored without counting a slot, so the splash does not wait for
                    // them.
                    Repository.setOrders(response.body().getItems());
                }
            }

            @Override
            public void onFailure(Call<ListResult<OrderInfo>> call, Throwable t) {
                t.printStackTrace();
                MessageManager.showErrorDialog(SplashActivity.this, t.getLocalizedMessage());
            }
        });
    }

    private void getStocks() {
        Log.d(TAG, "Получение акций");
        App.Companion.getApi().getStockItems(new BaseRequest()).enqueue(new Callback<ListResult<StockItem>>() {
            @Override
            public void onResponse(Call<ListResult<StockItem>> call, Response<ListResult<StockItem>> response) {
                Log.d(TAG, "Акции получены");
                // Only a response accepted by checkResponseSuccess moves the counter forward for
                // this loader.
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    Repository.setStocks(response.body().getItems());

                    // The preloads run off the UI thread; doneRequest runs once every stock image
                    // has been handed to Glide, not after the downloads finish.
                    new Thread(() -> {
                        for (StockItem item : Repository.getStocks()) {
                            Glide.with(SplashActivity.this).load(item.getImgUrl()).preload();
                        }

                        doneRequest();
                    }).start();
                }
            }

            @Override
            public void onFailure(Call<ListResult<StockItem>> call, Throwable t) {
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке акций");
            }
        });
    }

    private void getMenuItems() {
        Log.d(TAG, "Получение каталога товаров");
        App.Companion.getApi().getMenuItems(new BaseRequest()).enqueue(new Callback<ListResult<Category>>() {
            @Override
            public void onResponse(Call<ListResult<Category>> call, Response<ListResult<Category>> response) {
                Log.d(TAG, "Каталог товаров получен");
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    Repository.setMenuItems(response.body().getItems());

                    new Thread(() -> {
                        List<ProductItem> products = Repository.getAllProducts();

                        // Math.min limits preloading to the first five products; with 3 products
                        // only 3 are preloaded, and with none the loop is skipped.
                        for (int i = 0; i < Math.min(products.size(), 5); i++) {
                            Glide.with(SplashActivity.this).load(products.get(i).getImgUrl()).preload();
                        }

                        doneRequest();
                    }).start();
                }
            }

            @Override
            public void onFailure(Call<ListResult<Category>> call, Throwable t) {
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке каталога");
            }
        });
    }

    private void getNewAppLinks() {
        Log.d(TAG, "Получение ссылок на новое приложение");
        App.Companion.getApi().getNewAppLinks(new GetNewAppLinksRequest()).enqueue(new Callback<GetNewAppLinksResponse>() {
            @Override
            public void onResponse(Call<GetNewAppLinksResponse> call, Response<GetNewAppLinksResponse> response) {
                // Each of the three error branches still counts the slot, so a bad or empty answer
                // cannot keep the splash open; only onFailure counts nothing.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Ошибка получения новых ссылок: " + response.errorBody());
                    doneRequest();
                    return;
                } else if (response.body() == null) {
                    Log.e(TAG, "Ошибка получения новых ссылок: пустой ответ от сервера");
                    doneRequest();
                    return;
                } else if (!response.body().isSuccess()) {
                    Log.e(TAG, "Ошибка получения новых ссылок: " + response.body().errDescription);
                    doneRequest();
                    return;
                }

                Log.d(TAG, "Ссылки получены: " + response.body().getAppUrlAndroid());

                String link = response.body().getAppUrlAndroid();
                // Stored in Settings, where finishSplash checks it before any authorization step.
                Settings.setNewAppLink(link, getApplicationContext());

                doneRequest();
            }

            @Override
            public void onFailure(Call<GetNewAppLinksResponse> call, Throwable t) {
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при получении ссылок на новые приложения");
            }
        });
    }

    private void getControlSettingItems() {
        Log.d(TAG, "Получение параметров");
        App.Companion.getApi().getControlSettingItems(new BaseRequest()).enqueue(new Callback<AppParametersResponse>() {
            @Override
            public void onResponse(Call<AppParametersResponse> call, Response<AppParametersResponse> response) {
                Log.d(TAG, "Параметры получены");
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    // Saved before setColors and the geolocation check because both read their
                    // options from ParametersManager.
                    ParametersManager.saveParameters(SplashActivity.this, response.body());

                    // Runs again so the progress option and any newly stored primary color are
                    // applied.
                    setColors();

                    // Geolocation runs only when no city is chosen and the option is on; in that
                    // case this loader's slot is counted later by getGeolocation or
                    // onRequestPermissionsResult instead of here.
                    if(Settings.getCityID(SplashActivity.this) == -1 && ParametersManager.isCityByGeoEnabled(SplashActivity.this)) {
                        if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // The answer comes back in onRequestPermissionsResult, which either
                            // goes on to getGeolocation or counts the slot.
                            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_COARSE_LOCATION_CODE);
                        } else {
                            getGeolocation();
                        }
                    } else {
                        doneRequest();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppParametersResponse> call, Throwable t) {
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке параметров");
            }
        });
    }

    private void getConstructorItems() {
        Log.d(TAG, "Получение конструкторов");
        App.Companion.getApi().getConstructorItems(new BaseRequest()).enqueue(new Callback<ListResult<ConstructorItem>>() {
            @Override
            public void onResponse(Call<ListResult<ConstructorItem>> call, Response<ListResult<ConstructorItem>> response) {
                Log.d(TAG, "Конструкторы получены");
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    // Stored in Repository before the slot is counted, so the list is there when
                    // finishSplash runs.
                    Repository.setConstructorsList(response.body().getItems());
                    doneRequest();
                }
            }

            @Override
            public void onFailure(Call<ListResult<ConstructorItem>> call, Throwable t) {
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке конструкторов");
            }
        });
    }

    private void getImages() {
        Log.d(TAG, "Получение сплэшей");
        App.Companion.getApi().getLaunchScreenImage(new BaseRequest()).enqueue(new Callback<LaunchScreenResponse>() {
            @Override
            public void onResponse(Call<LaunchScreenResponse> call, Response<LaunchScreenResponse> response) {
                Log.d(TAG, "Сплэши получены");
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    // The three URLs replace the cached ones in memory and in Settings, so the
                    // next launch shows them at once from initObjects.
                    splash = response.body().getFullscreenImg();
                    splashTop = response.body().getFirstImg();
                    splashBottom = response.body().getSecondImg();
                    Settings.setSplashImage(splash, SplashActivity.this);
                    Settings.setTopSplashImage(splashTop, SplashActivity.this);
                    Settings.setBottomSplashImage(splashBottom, SplashActivity.this);

                    // Draws the splash again with the fresh URLs.
                    setSplashImages();

                    new Thread(() -> {
                        // Only the fullscreen image is preloaded and waited for; the top and
                        // bottom images are left to setSplashImages.
                        if (splash != null) {
                            // Both listener outcomes count the slot, so a broken image URL still
                            // lets loading finish; returning false lets Glide carry on with its
                            // default handling.
                            Glide.with(SplashActivity.this).load(splash).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    doneRequest();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    doneRequest();
                                    return false;
                                }
                            }).preload();
                        } else {
                            // Without a fullscreen URL there is nothing to wait for, so the slot
                            // is counted at once.
                            doneRequest();
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(Call<LaunchScreenResponse> call, Throwable t) {
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке изображений");
            }
        });
    }

    private void getColors() {
        Log.d(TAG, "Получение цветовой схемы");
        App.Companion.getApi().getAppColor(new BaseRequest()).enqueue(new Callback<AppColorResponse>() {
            @Override
            public void onResponse(Call<AppColorResponse> call, Response<AppColorResponse> response) {
                Log.d(TAG, "Цветовая схема получена");
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    // From here on ColorManager.getPrimaryColor returns the new scheme, while
                    // primaryColorOld keeps the earlier value for the fade.
                    ColorManager.saveColors(SplashActivity.this, response.body().getColorScheme());
                    doneRequest();
                }
            }

            @Override
            public void onFailure(Call<AppColorResponse> call, Throwable t) {
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке цветовой схемы");
            }
        });
    }

    /**
     * Counts one finished loader. finishSplash runs only when the count equals totalRequests
     * exactly, so a loader that never calls this keeps the splash open. Preload threads and Glide
     * listeners also call this method, so the count is atomic and the final step is posted to
     * the UI thread.
     */
    private void doneRequest() {
        if (currentRequestsDone.incrementAndGet() == totalRequests) {
            runOnUiThread(() -> {
                // Raised only when the count equals totalRequests exactly, and before finishSplash
                // starts the next screen.
                Repository.isLoaded = true;
                finishSplash();
            });
        }
    }

    private void getUserInformation() {
        // Needs authorization enabled and a logged-in user; bonuses alone do not trigger this
        // request, unlike getUserAddressList.
        if(!(ParametersManager.isAuthorizationEnabled(this) && Settings.isAuthorized(this))) {
            doneRequest();
            return;
        }

        String phone = Settings.getUserPhone(this);
        // Only a null phone skips the request; an empty one is still sent.
        if(phone == null) {
            doneRequest();
            return;
        }

        Log.d(TAG, "Получение информации о пользователе");
        App.Companion.getApi().getUserInformation(new UserRequest(phone)).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                Log.d(TAG, "Информация о пользователе получена");
                // The server's error description is matched as an exact string; any other answer
                // goes through checkResponseSuccess.
                if (response.body()!=null && response.body().errDescription.equals("Клиент не найден") ){
                    // Если клиент не найден, то очищаем все данные о пользователе
                    Settings.clearUserData(SplashActivity.this);

                    // Counts the slot directly and calls finishSplash itself; Retrofit on Android
                    // delivers this callback on the main thread, so no runOnUiThread is used.
                    if(currentRequestsDone.incrementAndGet() == totalRequests) {
                        finishSplash();
                    }
                } else {
                    if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                        // The seven profile fields from the response overwrite the stored ones,
                        // and the slot is counted only after all of them are saved.
                        Settings.setUserID(response.body().getID(), SplashActivity.this);
                        Settings.setUserName(response.body().getName(), SplashActivity.this);
                        Settings.setUserDateOfBirth(response.body().getBirthDay(), SplashActivity.this);
                        Settings.setUserSex(response.body().getSex(), SplashActivity.this);
                        Settings.setUserEmail(response.body().getEmail(), SplashActivity.this);
                        Settings.setSubscriptionDaysLeft(response.body().getSubscription(), SplashActivity.this);
                        Settings.setSubscriptionStatus(response.body().getSubscriptionStatus(), SplashActivity.this);

                        doneRequest();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                Log.e(TAG, "Ошибка при выполнении запроса " + call.request().url() + ": " + t.getMessage());
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке информации о пользователе");
            }
        });
    }

    private void getUserAddressList() {
        // Runs when authorization or bonuses are enabled and the user is authorized; otherwise the
        // slot is counted at once.
        if(!((ParametersManager.isAuthorizationEnabled(this) || ParametersManager.isBonusEnabled(this)) && Settings.isAuthorized(this))) {
            doneRequest();
            return;
        }

        String phone = Settings.getUserPhone(this);
        if(phone == null) {
            doneRequest();
            return;
        }

        Log.d(TAG, "Получение адресов пользователя");
        App.Companion.getApi().getDeliveryAddress(new UserRequest(phone)).enqueue(new Callback<AddressListResponse>() {
            @Override
            public void onResponse(Call<AddressListResponse> call, Response<AddressListResponse> response) {
                Log.d(TAG, "Адреса пользователя получены");
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    // The list is stored in Settings, where updateLocalAddressList may later trim
                    // it.
                    Settings.setAddressList(SplashActivity.this, response.body().getAddressList());
                    doneRequest();
                }
            }

            @Override
            public void onFailure(Call<AddressListResponse> call, Throwable t) {
                Log.e(TAG, "Ошибка при выполнении запроса " + call.request().url() + ": " + t.getMessage());
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке адресов");
            }
        });
    }

    private void getPromoItems() {
        Log.d(TAG, "Получение товаров с промо-кодами");
        App.Companion.getApi().getPromoItems(new BaseRequest()).enqueue(new Callback<PromoItemsResult>() {
            @Override
            public void onResponse(Call<PromoItemsResult> call, Response<PromoItemsResult> response) {
                Log.d(TAG, "Товары с промо-кодами получены");
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    // Stored in Repository, then one slot is counted.
                    Repository.setPromoItemsList(response.body().getProductItemList());
                    doneRequest();
                }
            }

            @Override
            public void onFailure(Call<PromoItemsResult> call, Throwable t) {
                Log.e(TAG, "Ошибка при выполнении запроса " + call.request().url() + ": " + t.getMessage());
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке промокодов");
            }
        });
    }

    public void getModGroupsList() {
        Log.d(TAG, "Получение групп модификаторов");
        App.Companion.getApi().getModGroupsList(new BaseRequest()).enqueue(new Callback<ModGroupListResult>() {
            @Override
            public void onResponse(Call<ModGroupListResult> call, Response<ModGroupListResult> response) {
                Log.d(TAG, "Группы модификаторов получены");
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    // Stored in Repository, then one slot is counted.
                    Repository.setModGroupList(response.body().getModGroupItemList());
                    doneRequest();
                }
            }

            @Override
            public void onFailure(Call<ModGroupListResult> call, Throwable t) {
                Log.e(TAG, "Ошибка при выполнении запроса " + call.request().url() + ": " + t.getMessage());
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке групп модификаторов");
            }
        });
    }

    public void getModsList() {
        Log.d(TAG, "Получение модификаторов");
        App.Companion.getApi().getModList(new BaseRequest()).enqueue(new Callback<ModItemListResult>() {
            @Override
            public void onResponse(Call<ModItemListResult> call, Response<ModItemListResult> response) {
                Log.d(TAG, "Модификаторы получены");
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    // Stored in Repository, then one slot is counted.
                    Repository.setModsList(response.body().getMods());
                    doneRequest();
                }
            }

            @Override
            public void onFailure(Call<ModItemListResult> call, Throwable t) {
                Log.e(TAG, "Ошибка при выполнении запроса " + call.request().url() + ": " + t.getMessage());
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке модификаторов");
            }
        });
    }

    private void getCities() {
        Log.d(TAG, "Получение списка городов");
        App.Companion.getApi().getCityList(new BaseRequest()).enqueue(new Callback<CitiesResponse>() {
            @Override
            public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
                Log.d(TAG, "Список городов получен");
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    // cities and restaurants are set together, only here, and before the slot is
                    // counted, so finishSplash always sees both.
                    cities = response.body().getCities();
                    restaurants = new ArrayList<>();

                    // Flattens the app lists of all cities and skips any city whose list is null;
                    // for example cities with 2, null and 1 apps give 3 restaurants.
                    for (City city : cities) {
                        if(city.getCityApps() != null) {
                            restaurants.addAll(city.getCityApps());
                        }
                    }

                    doneRequest();
                }
            }

            @Override
            public void onFailure(Call<CitiesResponse> call, Throwable t) {
                Log.e(TAG, "Ошибка при выполнении запроса " + call.request().url() + ": " + t.getMessage());
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке списка городов");
            }
        });
    }

    private void getPickupPoints() {
        App.Companion.getApi().getPointSelfDelivery(new BaseRequest()).enqueue(new Callback<PickupPointsResponse>() {
            @Override
            public void onResponse(@NonNull Call<PickupPointsResponse> call, @NonNull Response<PickupPointsResponse> response) {
                Log.d(TAG, "Получены точки самовывоза");
                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    // finishSplash uses the size of this list to decide whether the map start
                    // option applies.
                    Repository.setPointsSelfDelivery(response.body().getPoints());
                    doneRequest();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PickupPointsResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "Ошибка при выполнении запроса " + call.request().url() + ": " + t.getMessage());
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке точкек самовывоза");
            }
        });
    }

    private void getLocalizationsStrings() {
        Log.d(TAG, "Получение локализации");

        App.Companion.getApi().getLocalizationStrings(new BaseRequest()).enqueue(new Callback<LocalizationStringsResponse>() {
            @Override
            public void onResponse(@NonNull Call<LocalizationStringsResponse> call, @NonNull Response<LocalizationStringsResponse> response) {
                Log.d(TAG, "Локализация получена");

                if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                    // Saved before counting, because finishSplash reads the welcome text from
                    // LocalizationManager.
                    LocalizationManager.saveLocalization(SplashActivity.this, response.body());
                    doneRequest();
                }
            }

            @Override
            public void onFailure(@NonNull Call<LocalizationStringsResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "Ошибка при выполнении запроса " + call.request().url() + ": " + t.getMessage());
                t.printStackTrace();
                MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке локализации");
            }
        });
    }

    private void updateLocalAddressList() {
        // Only with forced street selection: every saved address with a null street ID is removed
        // and the rest are written back, so later screens never see an address without a street.
        if (ParametersManager.isForceStreetSelection(this)) {
            List<Address> addressList = Settings.getAddressList(this);
            addressList.removeIf(address -> address.getStreetID() == null);
            Settings.setAddressList(this, addressList);
        }
    }

    @SuppressLint("MissingPermission")
    private void getGeolocation() {
        // The permission is checked again because onRequestPermissionsResult also calls here;
        // without it the slot is counted at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Получаем сервис геолокации
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // Настройки запроса текущей локации
            Criteria criteria = new Criteria();
            // Coarse accuracy and low power, which is enough to find a city.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            // Holds the 10-second timeout so that onLocationChanged can cancel it.
            Handler noFix = new Handler();
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {}

                @Override
                public void onProviderEnabled(String provider) {}

                @Override
                public void onProviderDisabled(String provider) {}

                @Override
                public void onLocationChanged(@NonNull Location location) {
                    // Removes the pending timeout, so that it cannot count the slot a second time.
                    noFix.removeCallbacksAndMessages(null);
                    // Latitude and longitude are sent as decimal strings.
                    App.Companion.getApi().getCityByGeo(new GetCityByGeoRequest(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()))).enqueue(new Callback<CitiesResponse>() {
                        @Override
                        public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
                            if(Utils.checkResponseSuccess(SplashActivity.this, response, true)) {
                                // Only the first city in the answer is used; an empty or null list
                                // counts the slot.
                                if(response.body().getCities() != null && response.body().getCities().size() > 0) {
                                    City city = response.body().getCities().get(0);

                                    // A disabled city is ignored, and the slot is counted as if no
                                    // city had been found.
                                    if(city != null && !city.isDisabled()) {
                                        Settings.setCityID(city.getCityID(), SplashActivity.this);
                                        Settings.setCityName(city.getName(), SplashActivity.this);

                                        // Instead of counting the slot, the whole batch starts
                                        // again with the saved city; loadData resets the counter
                                        // to zero.
                                        loadData();
                                        return;
                                    }
                                }

                                doneRequest();
                            }
                        }

                        @Override
                        public void onFailure(Call<CitiesResponse> call, Throwable t) {
                            Log.e(TAG, "Ошибка при выполнении запроса " + call.request().url() + ": " + t.getMessage());
                            t.printStackTrace();
                            MessageManager.showSplashErrorDialog(SplashActivity.this, t, "Ошибка при загрузке города");
                        }
                    });
                }
            };

            // A single update is enough; the first fix triggers the city lookup. The provider is
            // the best one that is currently enabled for coarse accuracy and low power. With none
            // enabled, or no fix within 10 s, the slot is counted and the app goes on without a city.
            String provider = locationManager.getBestProvider(criteria, true);
            if (provider == null) {
                doneRequest();
                return;
            }
            locationManager.requestSingleUpdate(provider, locationListener, null);
            noFix.postDelayed(() -> {
                // When no fix arrives in time, listening stops and the slot is counted, so the app
                // goes on without a city.
                locationManager.removeUpdates(locationListener);
                doneRequest();
            }, 10000);
        } else {
            doneRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are ignored here.
        if (requestCode == REQUEST_PERMISSION_COARSE_LOCATION_CODE) {
            // Если это разрешение получено (при прерванном запросе массив пуст)
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // getGeolocation checks the permission again and counts the slot itself when it
                // cannot get a location.
                getGeolocation();
            } else {
                // Иначе - просто переходим дальше
                doneRequest();
            }
        }

    }
}
