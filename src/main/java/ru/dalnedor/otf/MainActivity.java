/*
 * Hosts the three tab fragments in one container, keyed by tag, and keeps the basket badge and the
 * catalog's basket widget in step with the server's basket. The catalog fragment is created only
 * on a fresh start; after recreation the fragment manager restores it and any other tabs. A tab
 * switch hides and caps the other tabs rather than removing them, so each keeps its state. On
 * every resume the basket is sent to the server, and the answer updates the badge.
 */
package ru.dalnedor.otf;

import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.koin.java.KoinJavaComponent;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.core.model.response.BasketResponse;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.fragment.BasketFragment;
import ru.dalnedor.otf.fragment.CatalogFragment;
import ru.dalnedor.otf.fragment.ProfileFragment;
import ru.dalnedor.otf.ui.MainViewModel;

/**
 * The main screen: the catalog, basket and profile tabs in R.id.container, switched by the bottom
 * navigation. The catalog is added first and gets the intent's extras (push and story deep links).
 */
public class MainActivity extends LifecycleControlActivity {
    private static final String TAG_CATALOG = "catalog", TAG_BASKET = "basket", TAG_PROFILE = "profile";

    public BottomNavigationView bottomNavigationView;
    private final MainViewModel viewModel = KoinJavaComponent.get(MainViewModel.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may already have restarted from the splash and finished this screen;
        // setting up the views then would read data that is not loaded.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_main);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        setColors();

        // On recreation the fragment manager restores the tabs itself, so adding the catalog here
        // again would duplicate it.
        if (savedInstanceState == null) {
            CatalogFragment catalogFragment = new CatalogFragment();
            catalogFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, catalogFragment, TAG_CATALOG).commit();
        }
        bottomNavigationView.setOnItemSelectedListener(item -> {
            showTab(item.getItemId());
            // Returning true marks the tapped item as selected.
            return true;
        });

        // The callback comes once a flexible update has been downloaded.
        viewModel.checkAppUpdates(this, appUpdateManager -> {
            appUpdateManager.completeUpdate();
            return Unit.INSTANCE;
        });
        viewModel.startWork(this);
        // Creates a badge with no number on the profile tab when the view model's check returns
        // true; removeProfileBadge clears it.
        if (viewModel.checkNotificationStatusBadge()) {
            bottomNavigationView.getOrCreateBadge(R.id.navigation_profile);
        }
        // Shows the locally stored count at once, before the server's answer from onResume
        // arrives.
        updateBasketBadge();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens change the basket, and only the server's answer gives its price.
        updateBasket();
    }

    private void setColors() {
        bottomNavigationView.setBackgroundColor(ColorManager.getTabBarColor(this));
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{ColorManager.getAccentColor(this), ColorManager.getTabColor(this)});
        bottomNavigationView.setItemIconTintList(colors);
        bottomNavigationView.setItemTextColor(colors);
    }

    /**
     * Shows the tab's fragment and hides the others; a hidden tab is held at STARTED, so each tab
     * gets onResume when it is shown again.
     */
    private void showTab(int itemId) {
        // Any other item id, including the catalog's, maps to the catalog tag.
        String tag = itemId == R.id.navigation_basket ? TAG_BASKET : itemId == R.id.navigation_profile ? TAG_PROFILE : TAG_CATALOG;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Screens opened over a tab (QR code) close with it.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Checks every tag, and the null check skips tabs that have not been added yet.
        for (String other : new String[]{TAG_CATALOG, TAG_BASKET, TAG_PROFILE}) {
            Fragment fragment = fragmentManager.findFragmentByTag(other);
            if (fragment != null && !other.equals(tag)) {
                transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            }
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // Only basket and profile can be created here, because the catalog is added in
            // onCreate.
            transaction.add(R.id.container, tag.equals(TAG_BASKET) ? new BasketFragment() : new ProfileFragment(), tag);
        } else {
            transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
        }
        transaction.commit();
    }

    public void goToCatalog() {
        // Selecting the item runs the item-selected listener, which calls showTab.
        bottomNavigationView.setSelectedItemId(R.id.navigation_catalog);
    }

    public void goToBasket() {
        bottomNavigationView.setSelectedItemId(R.id.navigation_basket);
    }

    /**
     * Sends the basket to the server, takes its prices and gifts, and refreshes the catalog's
     * basket widget and the tab badge.
     */
    public void updateBasket() {
        // The request is built from the local basket. A failed or unsuccessful answer leaves the
        // local basket, the widget and the badge unchanged.
        App.Companion.getApi().updateBasket(App.Companion.getBasket().getBasketObject()).enqueue(new Callback<BasketResponse>() {
            @Override
            public void onResponse(@NonNull Call<BasketResponse> call, @NonNull Response<BasketResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    App.Companion.getBasket().update(response.body());
                    Fragment catalogFragment = getSupportFragmentManager().findFragmentByTag(TAG_CATALOG);
                    // The widget is updated only while the catalog has a view, because the answer
                    // may arrive after that view is destroyed.
                    if (catalogFragment != null && catalogFragment.getView() != null) {
                        ((CatalogFragment) catalogFragment).updateBasketWidget();
                    }
                    updateBasketBadge();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BasketResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void updateBasketBadge() {
        // Example: 3 items show a badge with 3; 0 removes the badge rather than showing 0.
        int count = App.Companion.getBasket().getCountItems();
        if (count > 0) {
            bottomNavigationView.getOrCreateBadge(R.id.navigation_basket).setNumber(count);
        } else {
            bottomNavigationView.removeBadge(R.id.navigation_basket);
        }
    }

    public void removeProfileBadge() {
        bottomNavigationView.removeBadge(R.id.navigation_profile);
    }
}
