/*
 * Drives the main catalog screen: category tabs over a two-column product grid, a promo or stories
 * strip, a strip of recent orders, a floating basket bar, and a delivery, pickup or dine-in switch
 * with an address or point. The delivery radio group is the hub: checking a button runs
 * onDeliveryTypeChanged, which writes the choice into the shared App basket, loads a stop list
 * through the view model and rebuilds the grid via setProducts, or opens a picker when no address
 * or point is known yet. Pickers lock the delivery controls while open and report back through
 * onRegionSelected, selectPointOnMapBy or the address callback, which unlock them. Product,
 * quick-add and constructor clicks from the adapter pass through the same location gate before
 * opening a screen or adding to the basket. State is shared through the App basket, Repository,
 * Settings and the injected view model.
 */
package ru.dalnedor.otf.fragment;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static ru.dalnedor.otf.core.listener.AppBarStateChangeListener.State.EXPANDED;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.Objects;

import org.koin.java.KoinJavaComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.App;
import ru.dalnedor.otf.CityActivity;
import ru.dalnedor.otf.ConstructorActivity;
import ru.dalnedor.otf.CourierLocationActivity;
import ru.dalnedor.otf.DetailNotificationActivity;
import ru.dalnedor.otf.MainActivity;
import ru.dalnedor.otf.MapActivity;
import ru.dalnedor.otf.NotificationListActivity;
import ru.dalnedor.otf.OrderReviewActivity;
import ru.dalnedor.otf.OrdersActivity;
import ru.dalnedor.otf.ProductActivity;
import ru.dalnedor.otf.R;
import ru.dalnedor.otf.RestaurantActivity;
import ru.dalnedor.otf.StoriesActivity;
import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.CatalogProductsAdapter;
import ru.dalnedor.otf.core.adapter.ExpectedOrderAdapter;
import ru.dalnedor.otf.core.adapter.PromoAdapter;
import ru.dalnedor.otf.core.adapter.StoriesAdapter;
import ru.dalnedor.otf.core.component.SegmentedGroup;
import ru.dalnedor.otf.core.listener.AppBarStateChangeListener;
import ru.dalnedor.otf.core.listener.AppBarStateChangeListener.State;
import ru.dalnedor.otf.core.listener.CatalogListener;
import ru.dalnedor.otf.core.listener.ListClickListener;
import ru.dalnedor.otf.core.listener.OnStoryClickListener;
import ru.dalnedor.otf.core.listener.PointSelectedListener;
import ru.dalnedor.otf.core.model.Address;
import ru.dalnedor.otf.core.model.Category;
import ru.dalnedor.otf.core.model.DeliveryType;
import ru.dalnedor.otf.core.model.ListResult;
import ru.dalnedor.otf.core.model.OrderInfo;
import ru.dalnedor.otf.core.model.ProductItem;
import ru.dalnedor.otf.core.model.StockItem;
import ru.dalnedor.otf.core.model.request.GetOrdersRequest;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.model.PickupPoint;
import ru.dalnedor.otf.data.model.Story;
import ru.dalnedor.otf.ui.subscription.SubscriptionActivity;

/**
 * Acts as the click target for the catalog adapter, the stories adapter and the promo cards, as
 * the pull-to-refresh handler, and as the callback for both the region sheet and the map fragment.
 */
public class CatalogFragment extends Fragment implements CatalogListener, OnStoryClickListener<Story>,
        ListClickListener<StockItem>, SwipeRefreshLayout.OnRefreshListener, RegionFragment.DeliveryPointSelectionListener, PointSelectedListener {
    /**
     * A result code equal to this value from the product screen makes shouldOpenBasket switch the
     * host MainActivity to its basket.
     */
    public final static int RESULT_OPEN_BASKET = 323;
    private RecyclerView rvProducts;
    private RecyclerView rvPromo;
    private TabLayout tabLayoutCategories;
    private LinearLayout layoutBasket;
    private TextView tvBasketCount;
    private RecyclerView rvExpectedOrders;
    private TextView tvBasketPrice;
    private TextView hintText;
    private AppCompatImageView ivSearch;
    private Toolbar toolbar;
    private ImageView ivCity;
    private ImageView ivStart;
    private ImageView ivEnd;
    private TextView tvCity;
    private TextView tvAppName;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout layoutChangeAddress;
    private TextView tvAddressOrPointSelfDelivery;
    private TextView tvDeliveryDescription;
    private CardView cvDeliveryTypes;
    private LinearLayout separator;
    private RadioButton rbPickup;
    private RadioButton rbDelivery;
    private RadioButton rbIndoors;
    private GridLayoutManager layoutManager;
    private CatalogProductsAdapter catalogProductsAdapter;
    /**
     * Guard flag read by the tab listener. The scroll listener lowers it while it selects a tab
     * itself, so following the list does not make the list jump to that category's header.
     */
    private boolean scrollListOnTabSelect = true;
    /**
     * Last app bar state from the offset listener. It is null until the first callback, so a tab
     * pick before then never collapses the bar.
     */
    private State appBarState;
    private ProgressBar progressBar;
    private ObjectAnimator objectAnimatorBasket;
    /**
     * Static, so every instance in the process shares it. This class only ever sets it to false,
     * so the courier map opens by itself at most once.
     */
    private static boolean isShowMap = true;
    /**
     * Kept once created, so later pickup requests show or re-add the same map fragment instead of
     * building a new one.
     */
    private MapFragment mapFragment;
    private SegmentedGroup segmentedGroup;
    private StoriesAdapter storiesAdapter;
    /**
     * Resolved from the Koin container when the fragment object is constructed, not through a
     * ViewModelProvider.
     */
    private CatalogFragmentViewModel viewModel = KoinJavaComponent.get(CatalogFragmentViewModel.class);

    @Override
    public void onRegionSelected(String pointName) {
        if (pointName == null) {
            rbDelivery.setChecked(true);
        } else {
            tvAddressOrPointSelfDelivery.setText(pointName);
        }
        updateBasket();
        PickupPoint point = Repository.getPointSelfDeliveryByName(pointName);
        if (point != null) {
            // The callback must return a value, so it returns null after setProducts has rebuilt
            // tabs and grid.
            viewModel.loadPointStopList(point.getId(), () -> {
                setProducts();
                return null;
            });
        }
        setEnabledButtons();
    }

    /**
     * Counterpart of blockButtons. It runs when a picker reports back and on every resume, so the
     * controls are unlocked again at the latest on the next resume.
     */
    void setEnabledButtons() {
        rbDelivery.setEnabled(true);
        rbIndoors.setEnabled(true);
        rbPickup.setEnabled(true);
        layoutChangeAddress.setEnabled(true);
    }


    /**
     * Locks the three delivery buttons and the address row while a picker is open, so the choice
     * cannot change under it.
     */
    private void blockButtons() {
        rbDelivery.setEnabled(false);
        rbIndoors.setEnabled(false);
        rbPickup.setEnabled(false);
        layoutChangeAddress.setEnabled(false);
    }

    /**
     * Reacts to the checked delivery button by writing its type into the shared basket. It then
     * applies the remembered address or point: it sets it on the basket, loads its stop list and
     * shows its name. When none is remembered, it opens the matching picker and shows a fixed
     * prompt instead. Delivery work is skipped when the fragment is not added or has no context,
     * yet the basket view is still refreshed at the end.
     */
    private void onDeliveryTypeChanged() {
        if (rbDelivery.isChecked()) {
            // getContext is null once the fragment is detached, and the address lookup needs a
            // context.
            if (isAdded()) {
                Context context = getContext();
                if (context != null) {
                    App.Companion.getBasket().setDeliveryType(DeliveryType.DELIVERY);
                    // getSelectedAddressOrLast is called again for each use, so all uses depend
                    // on it returning the same address each time.
                    if (viewModel.getSelectedAddressOrLast(context) != null) {
                        viewModel.loadAddressStopList(viewModel.getSelectedAddressOrLast(context), () -> {
                            setProducts();
                            return null;
                        });
                        App.Companion.getBasket().setDeliveryAddress(viewModel.getSelectedAddressOrLast(context));
                        tvAddressOrPointSelfDelivery.setText(viewModel.getSelectedAddressOrLast(context).getFullName());
                    } else {
                        // With no address known, the address picker opens and the label holds a
                        // fixed prompt until one is chosen.
                        showAddressBottomSheet();
                        tvAddressOrPointSelfDelivery.setText("Указать адрес доставки");
                    }
                    ivStart.setImageResource(R.drawable.ic_delivery);
                }
            }
        } else if (rbPickup.isChecked()) {
            // Pickup and indoors share the point remembered by the view model; apart from the
            // order of two steps, only the prompt text differs between them.
            App.Companion.getBasket().setDeliveryType(DeliveryType.PICKUP);
            if (viewModel.getSelectedPickupPoint() != null) {
                App.Companion.getBasket().setPickupPoint(viewModel.getSelectedPickupPoint());
                // The id is read back from the basket just after it is set, so it belongs to the
                // same point that getSelectedPickupPoint returned.
                viewModel.loadPointStopList(App.Companion.getBasket().getPickupPoint().getId(), () -> {
                    setProducts();
                    return null;
                });
                tvAddressOrPointSelfDelivery.setText(viewModel.getSelectedPickupPoint().getName());
            } else {
                // The label is disabled while no point is chosen.
                tvAddressOrPointSelfDelivery.setEnabled(false);
                showPickupBottomSheet();
                tvAddressOrPointSelfDelivery.setText("Выберите филиал");
            }
            ivStart.setImageResource(R.drawable.ic_pickup);
        } else if (rbIndoors.isChecked()) {
            App.Companion.getBasket().setDeliveryType(DeliveryType.INDOORS);
            if (viewModel.getSelectedPickupPoint() != null) {
                App.Companion.getBasket().setPickupPoint(viewModel.getSelectedPickupPoint());
                tvAddressOrPointSelfDelivery.setText(viewModel.getSelectedPickupPoint().getName());
                viewModel.loadPointStopList(App.Companion.getBasket().getPickupPoint().getId(), () -> {
                    setProducts();
                    return null;
                });
            } else {
                tvAddressOrPointSelfDelivery.setEnabled(false);
                showPickupBottomSheet();
                tvAddressOrPointSelfDelivery.setText("Выберите ресторан");
            }
            ivStart.setImageResource(R.drawable.ic_pickup);
        }
        Log.d("DEBUG", App.Companion.getBasket().getDeliveryType().toString());
        // Runs for every branch, so the host's basket view reflects the new type even when a
        // picker was opened instead.
        updateBasket();
    }

    /**
     * Does nothing when the delivery type is chosen in the basket screen. Otherwise the controls
     * are locked and one of three pickers opens. The in-app map fragment opens when points are
     * shown on a map. MapActivity opens for a result when the map-on-start option is set and the
     * basket type is PICKUP. The RegionFragment sheet opens in every other case, including indoors
     * with that option set.
     */
    private void showPickupBottomSheet() {
        if (!ParametersManager.isShowDeliveryTypeInBasket(requireContext())) {
            blockButtons();
            if (ParametersManager.isShowPickupPointOnMap(requireContext())) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // The first request adds the map to the container on the back stack. Later
                    // ones show it if it is still added, or add it again when it is not.
                    if (mapFragment == null) {
                        mapFragment = MapFragment.Companion.newInstance();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.add(R.id.container, mapFragment, "MapFragment");
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        if (mapFragment.isAdded()) {
                            transaction.show(mapFragment);
                        } else {
                            transaction.add(R.id.container, mapFragment, "MapFragment");
                        }
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                    // The listener is set after the transaction on both paths, so this fragment's
                    // selectPointOnMapBy receives the choice.
                    mapFragment.setPointSelectionListener(this);
                }
            } else {
                // Compared by ordinal, so only PICKUP, not INDOORS, takes the MapActivity route.
                int deliveryType = App.Companion.getBasket().getDeliveryType().ordinal();
                if (ParametersManager.isShowMapOnAppStart(getContext()) && deliveryType == DeliveryType.PICKUP.ordinal()) {
                    Intent intent = new Intent(getContext(), MapActivity.class);
                    shouldUpdatePickupPointCallback.launch(intent);
                } else {
                    // The sheet receives the delivery type as its ordinal and reports the chosen
                    // name to onRegionSelected.
                    RegionFragment regionFragment = RegionFragment.newInstance(App.Companion.getBasket().getDeliveryType().ordinal());
                    regionFragment.setRegionSelectionListener(this);
                    regionFragment.show(requireActivity().getSupportFragmentManager(), regionFragment.getTag());
                }
            }
        }
    }

    /**
     * Skipped when the basket chooses the delivery type. Otherwise the controls are locked and the
     * address sheet opens. A chosen address updates the label, loads its stop list and refreshes
     * the basket view. Any outcome, even a null address, unlocks the controls.
     */
    private void showAddressBottomSheet() {
        if (!ParametersManager.isShowDeliveryTypeInBasket(requireContext())) {
            blockButtons();
            UserAddressesFragment fragment = new UserAddressesFragment();
            fragment.setAddressSelectionListener(new UserAddressesFragment.Companion.AddressSelectionListener() {
                @Override
                public void onAddressSelected(Address address) {
                    if (address != null) {
                        tvAddressOrPointSelfDelivery.setText(address.getFullName());
                        viewModel.loadAddressStopList(address, () -> {
                            setProducts();
                            return null;
                        });
                        updateBasket();
                    }
                    setEnabledButtons();
                }
            });
            fragment.show(requireActivity().getSupportFragmentManager(), fragment.getTag());
        }
    }

    /**
     * Wires the screen in a fixed order. Views are found and coloured first, then setProducts
     * builds tabs, grid and orders strip, which the tab listener later uses through layoutManager
     * and catalogProductsAdapter. Deep-link arguments are handled next. setData runs last, after
     * the group listener is registered, so its initial check drives onDeliveryTypeChanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalog, container, false);
        // Stories are requested up front; observeViewModel binds the result to rvPromo when
        // stories mode is on.
        viewModel.loadStories();
        segmentedGroup = view.findViewById(R.id.segmentedGroupDelivery);
        rbDelivery = view.findViewById(R.id.rbDelivery);
        rbPickup = view.findViewById(R.id.rbPickup);
        rbIndoors = view.findViewById(R.id.rbIndoors);
        ivStart = view.findViewById(R.id.ivImageStart);
        ivEnd = view.findViewById(R.id.ivImageEnd);
        layoutChangeAddress = view.findViewById(R.id.layoutChangeAddress);
        tvAddressOrPointSelfDelivery = view.findViewById(R.id.tvAddressOrPointSelfDelivery);
        tvDeliveryDescription = view.findViewById(R.id.tvDeliveryDescription);
        cvDeliveryTypes = view.findViewById(R.id.cvDeliveryTypes);
        separator = view.findViewById(R.id.layoutSeparator);
        ivSearch = view.findViewById(R.id.ivSearch);
        // The search icon takes the accent text colour and is made visible only when product
        // search is enabled.
        ivSearch.setColorFilter(ColorManager.getAccentTextColor(getContext()));
        ivSearch.setOnClickListener(v -> showSearchFragment());
        if (ParametersManager.isSearchByProduct(getContext())) {
            ivSearch.setVisibility(View.VISIBLE);
        }
        segmentedGroup.setTintColor(ColorManager.getAccentColor(getContext()),
                ColorManager.getBackgroundColor(getContext()));
        segmentedGroup.setUnCheckedTintColor(ColorManager.getBackgroundColor(getContext()),
                ColorManager.getBackgroundTextColor(getContext()));
        // The address row reopens the picker that matches the checked button; pickup and indoors
        // both use the point picker.
        layoutChangeAddress.setOnClickListener(v -> {
            if (rbPickup.isChecked()) {
                showPickupBottomSheet();
                ivStart.setImageResource(R.drawable.ic_pickup);
            } else if (rbDelivery.isChecked()) {
                showAddressBottomSheet();
                ivStart.setImageResource(R.drawable.ic_delivery);
            } else if (rbIndoors.isChecked()) {
                showPickupBottomSheet();
                ivStart.setImageResource(R.drawable.ic_pickup);
            }

        });
        rvProducts = view.findViewById(R.id.rvProducts);
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        rvPromo = view.findViewById(R.id.rvPromo);
        rvExpectedOrders = view.findViewById(R.id.rvExpectedOrders);
        tabLayoutCategories = view.findViewById(R.id.tabLayoutCategories);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        tvAppName = view.findViewById(R.id.tvAppName);
        rvProducts = view.findViewById(R.id.rvProducts);
        ivCity = view.findViewById(R.id.ivCity);
        tvCity = view.findViewById(R.id.tvCity);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        tvBasketCount = view.findViewById(R.id.tvBasketCount);
        tvBasketPrice = view.findViewById(R.id.tvBasketPrice);
        layoutBasket = view.findViewById(R.id.layoutBasket);
        hintText = view.findViewById(R.id.tvHintText);
        progressBar = view.findViewById(R.id.progress_bar);
        // A non-empty restaurant name takes priority and opens RestaurantActivity. Failing that, a
        // city id other than -1 shows the city name and opens CityActivity. With neither, only the
        // app name is shown.
        if (Settings.getRestaurantName(getContext()) != null && !Settings.getRestaurantName(getContext()).isEmpty()) {
            ivCity.setVisibility(View.VISIBLE);
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(Settings.getRestaurantName(getContext()));
            View.OnClickListener listener = v -> {
                Intent intent = new Intent(getActivity(), RestaurantActivity.class);
                startActivity(intent);
            };
            ivCity.setOnClickListener(listener);
            tvCity.setOnClickListener(listener);

        } else if (Settings.getCityID(getContext()) != -1) {
            ivCity.setVisibility(View.VISIBLE);
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText(Settings.getCityName(getContext()));
            View.OnClickListener listener = v -> {
                Intent intent = new Intent(getActivity(), CityActivity.class);
                startActivity(intent);
            };
            ivCity.setOnClickListener(listener);
            tvCity.setOnClickListener(listener);

        } else {
            tvAppName.setText(getString(R.string.app_name));
        }
        setColors();
        setProducts();
        // Tabs were already added by setProducts before this listener exists, so the automatic
        // selection of the first tab neither scrolls the list nor collapses the bar.
        tabLayoutCategories.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Skipped while the scroll listener selects a tab itself. Otherwise the app bar
                // collapses if expanded, and the grid scrolls so the category's first row sits
                // flush at the top with offset 0.
                if (scrollListOnTabSelect) {
                    if (appBarState == EXPANDED) {
                        appBarLayout.setExpanded(false);
                    }
                    layoutManager.scrollToPositionWithOffset(catalogProductsAdapter.getCategoryPosition(tab.getPosition()), 0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                // Reselecting repeats the jump, so tapping the current category returns to its
                // start.
                if (scrollListOnTabSelect) {
                    if (appBarState == EXPANDED) {
                        appBarLayout.setExpanded(false);
                    }
                    layoutManager.scrollToPositionWithOffset(catalogProductsAdapter.getCategoryPosition(tab.getPosition()), 0);
                }
            }
        });
        // Keeps appBarState current for the tab listener.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                appBarState = state;
            }
        });
        setStocks();
        setExpectedOrders();
        // Tapping the app name selects the first tab. If it is already selected, onTabReselected
        // still scrolls back to the first category.
        tvAppName.setOnClickListener(p ->
        {
            if (tabLayoutCategories.getTabCount() > 0) {
                tabLayoutCategories.getTabAt(0).select();
            }
        });
        // action_type picks the target and action_id its id; both default to 0, which matches no
        // case. 2 opens a promo card and 3 a menu product through the normal click gate. 4 opens
        // the orders screen, 5 the review screen, 6 the notification list and 7 one notification.
        if (getArguments() != null) {
            int actionType = getArguments().getInt("action_type", 0);
            int actionId = getArguments().getInt("action_id", 0);
            switch (actionType) {
                case 2: {
                    // An id with no matching stock is ignored rather than opening an empty card.
                    StockItem stockItem = Repository.getStockByID(actionId);
                    if (stockItem != null) {
                        onItemClick(stockItem);
                    }
                    break;
                }
                case 3: {
                    ProductItem product = Repository.getProductFromMenuById(actionId);
                    if (product != null) {
                        onProductClick(product);
                    }
                    break;
                }
                case 4: {
                    Intent intent = new Intent(getActivity(), OrdersActivity.class);
                    intent.putExtra("orderID", actionId);
                    startActivity(intent);
                    break;
                }
                case 5: {
                    Intent intent = new Intent(getActivity(), OrderReviewActivity.class);
                    OrderInfo order = Repository.getOrderById(actionId);
                    // The order is passed as JSON; Gson writes the text null when no order has
                    // that id.
                    intent.putExtra(OrderReviewActivity.PARAM_ORDER, new Gson().toJson(order));
                    startActivity(intent);
                    break;
                }
                case 6: {
                    startActivity(new Intent(getActivity(), NotificationListActivity.class));
                    break;
                }
                case 7: {
                    Intent intent = new Intent(getActivity(), DetailNotificationActivity.class);
                    intent.putExtra("notice_id", actionId);
                    startActivity(intent);
                    break;
                }
            }
        }
        // The basket bar only acts inside MainActivity; in any other host the tap does nothing.
        layoutBasket.setOnClickListener(p -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).goToBasket();
            }
        });
        // Registered before setData, so the initial check made there runs onDeliveryTypeChanged.
        segmentedGroup.setOnCheckedChangeListener((group, i) -> onDeliveryTypeChanged());
        setData();
        return view;
    }

    private void showSearchFragment() {
        SearchFragment searchFragment = SearchFragment.newInstance();
        searchFragment.show(requireActivity().getSupportFragmentManager(), SearchFragment.TAG);
    }

    /**
     * Applies the configured delivery mode: 0 offers delivery and pickup, 1 delivery only, 2
     * pickup only and 3 all three. Unused buttons are removed from the group and its segments are
     * redrawn. Where a choice remains, the basket's current type selects the button, with delivery
     * as the fallback, so in mode 0 an INDOORS basket shows delivery. Any other mode value checks
     * nothing.
     */
    private void setData() {
        switch (ParametersManager.getDeliveryType(getContext())) {
            case 0: {
                if (App.Companion.getBasket().getDeliveryType() == DeliveryType.PICKUP)
                    rbPickup.setChecked(true);
                else rbDelivery.setChecked(true);
                // updateBackground follows each set of removals so the remaining segments are
                // redrawn for the new count.
                segmentedGroup.removeView(rbIndoors);
                segmentedGroup.updateBackground();
                Log.d("DEBUG", "Доставка и самовывоз");
            }
            break;
            case 1: {
                rbDelivery.setChecked(true);
                segmentedGroup.removeView(rbIndoors);
                segmentedGroup.removeView(rbPickup);
                segmentedGroup.updateBackground();
            }
            break;
            case 2: {
                rbPickup.setChecked(true);
                segmentedGroup.removeView(rbIndoors);
                segmentedGroup.removeView(rbDelivery);
                segmentedGroup.updateBackground();
            }
            break;
            case 3: {
                // Mode 3 keeps all three buttons, so no segments are removed or redrawn.
                if (App.Companion.getBasket().getDeliveryType() == DeliveryType.PICKUP)
                    rbPickup.setChecked(true);
                else if (App.Companion.getBasket().getDeliveryType() == DeliveryType.INDOORS)
                    rbIndoors.setChecked(true);
                else rbDelivery.setChecked(true);
            }
        }
        Log.d("DEBUG", App.Companion.getBasket().getDeliveryType().toString());
    }

    /**
     * Applies the runtime colour scheme from ColorManager to bars, lists, texts and tabs.
     */
    private void setColors() {
        toolbar.setBackgroundColor(ColorManager.getPrimaryColor(getContext()));
        appBarLayout.setBackgroundColor(ColorManager.getPrimaryColor(getContext()));
        coordinatorLayout.setBackgroundColor(ColorManager.getBackgroundColor(getContext()));
        tabLayoutCategories.setBackgroundColor(ColorManager.getBackgroundColor(getContext()));
        rvProducts.setBackgroundColor(ColorManager.getBackgroundColor(getContext()));
        rvExpectedOrders.setBackgroundColor(ColorManager.getPrimaryColor(getContext()));
        tvCity.setTextColor(ColorManager.getPrimaryTextColor(getContext()));
        ivCity.setColorFilter(ColorManager.getPrimaryTextColor(getContext()));
        tvAppName.setTextColor(ColorManager.getPrimaryTextColor(getContext()));
        tvBasketCount.setTextColor(ColorManager.getPrimaryTextColor(getContext()));
        // The price badge takes the primary text colour as its background, so its text switches to
        // white on a dark badge and to black on a light one.
        tvBasketPrice.getBackground().setColorFilter(ColorManager.getPrimaryTextColor(getContext()),
                PorterDuff.Mode.SRC_ATOP);
        tvBasketPrice.setTextColor(Utils.isColorDark(ColorManager
                .getPrimaryTextColor(getContext())) ? Color.WHITE : Color.BLACK);
        // Unselected tabs use the tab colour and the selected one the accent colour.
        tabLayoutCategories.setTabTextColors(
                ColorManager.getTabColor(getContext()),
                ColorManager.getAccentColor(getContext()));
        hintText.setTextColor(ColorManager.getPrimaryTextColor(getContext()));
    }

    /**
     * Asks the host MainActivity to redraw its basket state; any other host is ignored.
     */
    private void updateBasket() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateBasket();
        }
    }

    /**
     * Fills rvPromo either with stories from the view model, when stories mode is on, or with the
     * repository's promo stocks. In promo mode a snap helper settles the strip on a card after a
     * fling, and an empty list drops the strip's margins. A single card is shrunk to its content
     * and centred. The layout params are cast to FrameLayout's, so rvPromo must sit in a
     * FrameLayout.
     */
    private void setStocks() {
        rvPromo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (ParametersManager.isShowStories(requireContext())) {
            observeViewModel();
        } else {
            new LinearSnapHelper().attachToRecyclerView(rvPromo);
            PromoAdapter promoAdapter = new PromoAdapter(getContext(), Repository.getStocks());
            promoAdapter.setListener(this);
            rvPromo.setAdapter(promoAdapter);
            if (Repository.getStocks().size() == 0) {
                ((FrameLayout.LayoutParams) rvPromo.getLayoutParams()).setMargins(0, 0, 0, 0);
            } else if (Repository.getStocks().size() == 1) {
                rvPromo.getLayoutParams().width = WRAP_CONTENT;
                ((FrameLayout.LayoutParams) rvPromo.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            }
        }
    }

    private void observeViewModel() {
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed; each
        // emission builds a fresh adapter for the new list.
        viewModel.getStoriesLiveData().observe(getViewLifecycleOwner(), stories -> {
            storiesAdapter = new StoriesAdapter(stories, this::onStoryClick);
            rvPromo.setAdapter(storiesAdapter);
            storiesAdapter.updateData(stories);
        });
    }

    /**
     * Rebuilds the recent-orders strip from Repository.getOrders. It runs on create, after each
     * grid rebuild, on resume and after an order refresh. Tapping an order opens OrdersActivity
     * with its id, and the adapter's refresh hook calls updateOrderList.
     */
    private void setExpectedOrders() {
        Context context = getContext();
        if (context != null) {
            rvExpectedOrders.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            ExpectedOrderAdapter expectedOrderAdapter =
                    new ExpectedOrderAdapter(Repository.getOrders(),
                            order -> {
                                Intent intent = new Intent(context, OrdersActivity.class);
                                intent.putExtra("orderID", order.getId());
                                startActivity(intent);
                            },
                            p -> updateOrderList(), context);

            // The order strip and its hint are hidden when there are no recent orders or status
            // display is turned off, and shown again once there are.
            if (expectedOrderAdapter.getLastThreeOrders().isEmpty() || ParametersManager.isHideStatus(context)) {
                rvExpectedOrders.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
            } else {
                rvExpectedOrders.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
            }
            // Checks the toolbar height before each draw and animates rvPromo's top margin to
            // match it. The height is remembered so an animation starts only on a change, and
            // returning true lets the draw go ahead. Each call of this method registers its own
            // listener.
            toolbar.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        int currentHeight = 0;

                        @Override
                        public boolean onPreDraw() {
                            int newHeight = toolbar.getHeight();
                            if (newHeight != currentHeight) {
                                currentHeight = newHeight;
                                animateMargin(rvPromo, currentHeight);
                            }
                            return true;
                        }
                    });
            // With a courier order present, the courier map opens by itself once; isShowMap then
            // stays false for the process.
            if (expectedOrderAdapter.isWithCourier() && isShowMap) {
                Intent intent = new Intent(context, CourierLocationActivity.class);
                startActivity(intent);
                isShowMap = false;
            }
            rvExpectedOrders.setAdapter(expectedOrderAdapter);
        }
    }

    /**
     * Animates the top margin of a FrameLayout child from its current value to end over 200 ms,
     * requesting layout on every frame. Example: a margin of 0 animating to a 168 px toolbar
     * passes 84 halfway through under the default interpolator.
     */
    private void animateMargin(final View view, int end) {
        int start = ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener((animation) -> {
            int value = (int) animation.getAnimatedValue();
            ((FrameLayout.LayoutParams) view.getLayoutParams()).setMargins(0, value, 0, 0);
            view.requestLayout();
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Rebuilds tabs and grid from the repository menu and the view model's catalog. It runs on
     * create and whenever a stop list load calls back. It builds a new two-column layout manager
     * and adapter each time and adds a scroll listener that keeps the selected tab in step with
     * the list. It then expands the app bar and refreshes the orders strip.
     */
    private void setProducts() {
        // Existing tabs are cleared, so a reload after a stop list change rebuilds them instead of
        // appending a second set.
        if (tabLayoutCategories.getTabCount() > 0) {
            tabLayoutCategories.removeAllTabs();
        }
        // With zero or one category the tab row is hidden.
        if (Repository.getMenuCategories().size() < 2) {
            tabLayoutCategories.setVisibility(View.GONE);
        }
        for (Category category : Repository.getMenuCategories()) {
            tabLayoutCategories.addTab(tabLayoutCategories.newTab().setText(category.getName()));
        }
        layoutManager = new GridLayoutManager(getContext(), 2);
        // Span rule for the two-column grid. View types 1, 3, 4, 5 and 6 fill the whole row. Type
        // 2 takes one column, so two such items sit side by side. Any other type returns 0.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return switch (catalogProductsAdapter.getItemViewType(position)) {
                    case 1, 3, 4, 5, 6 -> 2;
                    case 2 -> 1;
                    default -> 0;
                };
            }
        });
        rvProducts.setLayoutManager(layoutManager);
        // The big-card option is passed to the view model, which shapes the catalog list the
        // adapter receives.
        boolean bigCardEnabled = ParametersManager.isBigCardEnabled(requireContext());
        catalogProductsAdapter = new CatalogProductsAdapter(viewModel.getCatalog(bigCardEnabled),
                getContext(), this);
        rvProducts.setAdapter(catalogProductsAdapter);
        // Scrolling down reads the last fully visible item; scrolling up or a zero delta reads the
        // first. That item's category number selects its tab, with the guard flag lowered so the
        // tab listener does not scroll back. Example: scrolling down until item 14, in category 2,
        // is the last fully visible one while tab 1 is selected selects tab 2 in place.
        rvProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int itemPosition = 0;
            int tabNumber = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    itemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                } else {
                    itemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                }
                // RecyclerView reports NO_POSITION when no item is fully visible, and the tab is
                // then left as it is.
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                tabNumber = catalogProductsAdapter.getItemAt(itemPosition)
                        .getCategoryNumber();
                if (itemPosition >= 0 && tabNumber != tabLayoutCategories.getSelectedTabPosition()) {
                    scrollListOnTabSelect = false;
                    tabLayoutCategories.getTabAt(tabNumber).select();
                    scrollListOnTabSelect = true;
                }
            }
        });
        // A new layout manager starts at the first item, so the app bar is expanded to show the
        // header along with it.
        appBarLayout.setExpanded(true);
        setExpectedOrders();
    }

    @Override
    public void onProductClick(ProductItem product) {
        if (!ParametersManager.isShowDeliveryTypeInBasket(getContext())) {
            if ((rbPickup.isChecked() || rbIndoors.isChecked()) && App.Companion.getBasket().getPickupPoint() == null) {
                showPickupBottomSheet();
            } else if (rbDelivery.isChecked() && viewModel.getSelectedAddressOrLast(requireContext()) == null) {
                showAddressBottomSheet();
            } else {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("product", new Gson().toJson(product, ProductItem.class));
                shouldOpenBasket.launch(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), ProductActivity.class);
            intent.putExtra("product", new Gson().toJson(product, ProductItem.class));
            shouldOpenBasket.launch(intent);
        }
    }

    @Override
    public void onProductBuyClick(ProductItem product) {
        if (!ParametersManager.isShowDeliveryTypeInBasket(requireContext())) {
            if ((rbPickup.isChecked() || rbIndoors.isChecked()) && App.Companion.getBasket().getPickupPoint() == null) {
                showPickupBottomSheet();
            } else if (rbDelivery.isChecked() && viewModel.getSelectedAddressOrLast(requireContext()) == null) {
                showAddressBottomSheet();
            } else {
                if (ParametersManager.isAuthorizationEnabled(getContext())
                        && !Settings.isAuthorized(getContext())) {
                    // Returns silently; no login prompt is shown from here.
                    return;
                }
                if (product.getModGroups().size() > 0) {
                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                    intent.putExtra("product", new Gson().toJson(product, ProductItem.class));
                    shouldOpenBasket.launch(intent);
                } else if (product.hasAgeRestriction() && Settings.isShowAgeRestrictionAlert(getContext())) {
                    showAgeRestrictionDialog(product);
                } else if (ParametersManager.isSubscriptionModeEnabled(getContext()) && Settings.getSubscriptionDaysLeft(getContext()) == 0) {
                    showSubscriptionDialog();
                } else if (Settings.getStopList(getContext()).contains(String.valueOf(product.getId()))) {
                    MessageManager.showStopListDialog(getContext());
                } else {
                    addToBasket(product);
                }
            }
        } else {
            if (ParametersManager.isAuthorizationEnabled(getContext())
                    && !Settings.isAuthorized(getContext())) {
                return;
            }
            if (product.getModGroups().size() > 0) {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("product", new Gson().toJson(product, ProductItem.class));
                shouldOpenBasket.launch(intent);
            } else if (product.hasAgeRestriction() && Settings.isShowAgeRestrictionAlert(getContext())) {
                showAgeRestrictionDialog(product);
            } else if (ParametersManager.isSubscriptionModeEnabled(getContext()) && Settings.getSubscriptionDaysLeft(getContext()) == 0) {
                showSubscriptionDialog();
            } else if (Settings.getStopList(getContext()).contains(String.valueOf(product.getId()))) {
                MessageManager.showStopListDialog(getContext());
            } else {
                addToBasket(product);
            }
        }

    }

    /**
     * Adds the product with a quantity of at least one: a minimal count of 3 adds 3, while 0 or a
     * negative value adds 1. The host's basket view and badge are then refreshed.
     */
    private void addToBasket(ProductItem product) {
        App.Companion.getBasket().addProduct(product, Math.max(1, product.getMinimalCount()));
        updateBasket();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateBasketBadge();
        }
    }

    @Override
    public void onConstructorClick(int constructorId) {
        if (!ParametersManager.isShowDeliveryTypeInBasket(requireContext())) {
            if ((rbPickup.isChecked() || rbIndoors.isChecked()) && App.Companion.getBasket().getPickupPoint() == null) {
                showPickupBottomSheet();
            } else if (rbDelivery.isChecked() && viewModel.getSelectedAddressOrLast(requireContext()) == null) {
                showAddressBottomSheet();
            } else {
                Intent intent = new Intent(getContext(), ConstructorActivity.class);
                intent.putExtra("constructor_id", constructorId);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getContext(), ConstructorActivity.class);
            intent.putExtra("constructor_id", constructorId);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(StockItem item) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_promo, null);
        dialog.setContentView(view);
        dialog.show();
        ImageView ivArrow = view.findViewById(R.id.ivArrow);
        ImageView ivPicture = view.findViewById(R.id.ivPicture);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        LinearLayout layout = view.findViewById(R.id.layout);
        // The image width is the screen width minus 12 dp on each side, converted with the system
        // display metrics. Example: at density 3, 24 dp is 72 px, so a screen 1080 px wide gives a
        // 1008 px target width.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float padding = 12f;
        int paddingFinal = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding * 2, displayMetrics));
        int screenWidth = Utils.getScreenWidth(getActivity()) - paddingFinal;
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views using the same background resource.
        layout.getBackground().mutate()
                .setColorFilter(ColorManager.getDialogBackgroundColor(getContext()),
                        PorterDuff.Mode.SRC_ATOP);
        tvName.setTextColor(ColorManager.getBackgroundTextColor(getContext()));
        tvDescription.setTextColor(ColorManager.getBackgroundTextColor(getContext()));
        // No image is requested for an empty URL, so the picture view keeps its layout default.
        if (!item.getImgUrl().isEmpty()) {
            Glide.with(getContext()).load(item.getImgUrl())
                    .transform(new RoundedCorners(
                            (int) getContext().getResources().getDimension(R.dimen.corner_radius)))
                    .override(screenWidth, 10)
                    .into(ivPicture);
        }
        tvName.setText(item.getName());
        tvDescription.setText(item.getDescription());
        ivArrow.setOnClickListener(p -> dialog.dismiss());
    }

    @Override
    public void onResume() {
        super.onResume();
        setExpectedOrders();
        if (App.Companion.getBasket().getCountItems() > 0) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).updateBasketBadge();
            }
            if (layoutBasket.getVisibility() != View.VISIBLE) {
                layoutBasket.setVisibility(View.VISIBLE);
            }
            tvBasketPrice.setText(Utils.formatMoney(App.Companion.getBasket().getTotalItemsCost()));
            tvBasketCount.setText(App.Companion.getBasket().getTextCountProducts());
        }
        setEnabledButtons();
    }

    /**
     * Refreshes the floating basket bar and plays a pulse. The bar scales to 1.2 over 310 ms, then
     * back over another 310 ms through one reverse repeat, 620 ms in all. A running pulse is
     * cancelled first, and the cancel listener snaps the scale back to 1. An empty basket makes
     * the bar INVISIBLE, which keeps its space in the layout.
     */
    public void updateBasketWidget() {
        if (App.Companion.getBasket().getCountItems() > 0) {
            if (layoutBasket.getVisibility() != View.VISIBLE) {
                layoutBasket.setVisibility(View.VISIBLE);
            }
            tvBasketPrice.setText(Utils.formatMoney(App.Companion.getBasket().getTotalItemsCost()));
            tvBasketCount.setText(App.Companion.getBasket().getTextCountProducts());
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.2f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.2f);
            if (objectAnimatorBasket != null) {
                objectAnimatorBasket.cancel();
            }
            objectAnimatorBasket = ObjectAnimator.ofPropertyValuesHolder(layoutBasket, scaleXHolder, scaleYHolder);
            objectAnimatorBasket.setDuration(310);
            objectAnimatorBasket.setRepeatCount(1);
            objectAnimatorBasket.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimatorBasket.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    layoutBasket.setScaleX(1);
                    layoutBasket.setScaleY(1);
                }
            });
            objectAnimatorBasket.start();
        } else {
            if (layoutBasket.getVisibility() != View.INVISIBLE) {
                layoutBasket.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Asks for age confirmation in a dialog themed by the darkness of the background colour.
     * Accepting adds the product and turns the alert off in Settings, so later quick adds skip
     * this dialog. Cancelling does nothing.
     */
    private void showAgeRestrictionDialog(ProductItem product) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), Utils.isColorDark(ColorManager.getBackgroundColor(getContext())) ? R.style.DialogDark : R.style.DialogLight);
        SpannableString title = new SpannableString(getString(R.string.age_restriction_title));
        title.setSpan(new ForegroundColorSpan(ColorManager.getBackgroundTextColor(getContext())), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString message = new SpannableString(getString(R.string.age_restriction_message));
        message.setSpan(new ForegroundColorSpan(ColorManager.getBackgroundTextColor(getContext())), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(R.string.age_restriction_ok, (di, which) -> {
            addToBasket(product);
            Settings.setShowAgeRestrictionAlert(false, getContext());
        });
        AlertDialog dialog = builder.create();
        // Button colours are set in the show listener because AlertDialog creates its buttons only
        // when shown; getButton returns null before that.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(getContext()));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(getContext()));
            }
        });

        dialog.show();
    }

    /**
     * Offers the subscription with a fixed message. Confirming opens SubscriptionActivity, and the
     * negative button only closes the dialog.
     */
    private void showSubscriptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                Utils.isColorDark(ColorManager.getBackgroundColor(getContext())) ? R.style.DialogDark : R.style.DialogLight);

        SpannableString message = new SpannableString("Оформите подписку на услугу «Личный шеф-повар»," +
                " чтобы совершать заказы в нашем приложени\n" +
                " Стоимость подписки 2000 ₽\n" +
                "Подписка осуществляется на 30 дней и будет автоматически продлена по окончании срока действия\n" +
                "Отменить подписку в любое время можно в меню профиля");
        message.setSpan(new ForegroundColorSpan(ColorManager.getBackgroundTextColor(getContext())), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(message);
        builder.setNegativeButton("Позже", null);
        builder.setPositiveButton(R.string.ok, (di, which) -> {
            startActivity(new Intent(getActivity(), SubscriptionActivity.class));
        });
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorManager.getAccentColor(getContext()));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorManager.getAccentColor(getContext()));
            }
        });
        dialog.show();
    }

    @Override
    public void onRefresh() {
        updateOrderList();
    }

    /**
     * Fetches the user's orders by the stored phone number; with no phone, nothing happens and no
     * spinner shows. Retrofit delivers the callback on the main thread, so views are touched
     * directly. A checked, successful response replaces the repository orders, and either way the
     * spinner hides and the strip is rebuilt. A network failure shows an error dialog and leaves
     * the strip unchanged.
     */
    private void updateOrderList() {
        String phone = Settings.getUserPhone(getActivity());
        if (phone != null && !phone.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            App.Companion.getApi().getOrders(new GetOrdersRequest(phone))
                    .enqueue(new Callback<>() {

                        @Override
                        public void onResponse(Call<ListResult<OrderInfo>> call, Response<ListResult<OrderInfo>> response) {
                            if (Utils.checkResponseSuccess(getActivity(), response)) {
                                Repository.setOrders(response.body().getItems());
                            }
                            progressBar.setVisibility(View.GONE);
                            setExpectedOrders();

                        }

                        @Override
                        public void onFailure(Call<ListResult<OrderInfo>> call, Throwable t) {
                            t.printStackTrace();
                            MessageManager.showErrorDialog(getActivity(), t.getLocalizedMessage());
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void onStoryClick(Story story, int position) {
        viewModel.updateStoryState(story);
        Intent intent = new Intent(getContext(), StoriesActivity.class);
        intent.putExtra("page", position);
        startActivity(intent);
    }

    @Override
    public void selectPointOnMapBy(String name) {
        if (name == null) {
            rbDelivery.setChecked(true);
        } else {
            tvAddressOrPointSelfDelivery.setText(name);
            updateBasket();
            PickupPoint point = Repository.getPointSelfDeliveryByName(name);
            App.Companion.getBasket().setPickupPoint(point);
            if (point != null) {
                viewModel.loadPointStopList(point.getId(), () -> {
                    setProducts();
                    return null;
                });
            }
        }
        setEnabledButtons();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ParametersManager.isShowDeliveryTypeInBasket(requireContext())) {
            cvDeliveryTypes.setVisibility(View.GONE);
        }
        viewModel.getRestoreData().observe(getViewLifecycleOwner(), restoreBasketData -> {
            if (restoreBasketData != null) {
                switch (restoreBasketData.getDeliveryType()) {
                    case INDOORS -> {
                        MessageManager.showConfirmationDialogWithTitle(
                                requireContext(), getString(R.string.set_point_dialog_text),
                                Objects.requireNonNull(restoreBasketData.getPickupPoint()).getName(),
                                "Да", (di, which) -> {
                                    viewModel.loadPointStopList(restoreBasketData.getPickupPoint().getId(), () -> {
                                        setProducts();
                                        return null;
                                    });
                                    App.Companion.getBasket().setPickupPoint(restoreBasketData.getPickupPoint());
                                    rbIndoors.setChecked(true);
                                },
                                "Нет",
                                null, false
                        );
                    }
                    case DELIVERY -> {
                        MessageManager.showConfirmationDialogWithTitle(
                                requireContext(), getString(R.string.delivery_address_dialog_text),
                                Objects.requireNonNull(restoreBasketData.getAddress()).getFullName(),
                                "Да", (di, which) -> {
                                    viewModel.loadAddressStopList(restoreBasketData.getAddress(), () -> {
                                        setProducts();
                                        return null;
                                    });
                                    App.Companion.getBasket().setDeliveryAddress(restoreBasketData.getAddress());
                                    rbDelivery.setChecked(true);
                                    // For delivery, the label is also set here straight from the
                                    // restored address.
                                    tvAddressOrPointSelfDelivery.setText(restoreBasketData.getAddress().getFullName());
                                },
                                "Нет",
                                null, false
                        );
                    }
                    case PICKUP -> {
                        MessageManager.showConfirmationDialogWithTitle(
                                requireContext(), getString(R.string.set_point_dialog_text),
                                Objects.requireNonNull(restoreBasketData.getPickupPoint()).getName(),
                                "Да", (di, which) -> {
                                    viewModel.loadPointStopList(restoreBasketData.getPickupPoint().getId(), () -> {
                                        setProducts();
                                        return null;
                                    });
                                    App.Companion.getBasket().setPickupPoint(restoreBasketData.getPickupPoint());
                                    rbPickup.setChecked(true);
                                },
                                "Нет",
                                null, false
                        );
                    }
                }
            }
        });
    }

    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called during fragment setup, before the fragment is created; a later call throws.
     */
    private final ActivityResultLauncher<Intent> shouldOpenBasket =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // Only this result code reacts; the cast expects MainActivity to host the
                        // fragment.
                        if (result.getResultCode() == RESULT_OPEN_BASKET) {
                            ((MainActivity) getActivity()).goToBasket();
                        }
                    });

    // The result code carries the id of the chosen pickup point
    private final ActivityResultLauncher<Intent> shouldUpdatePickupPointCallback =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // The result code is read as a pickup point id, so a cancelled or unset
                        // result looks up whatever id that code equals; a null lookup keeps the
                        // basket's pickup point and skips the region callback.
                        PickupPoint point = Repository.getPointSelfDeliveryByID(result.getResultCode());
                        if (point != null) {
                            App.Companion.getBasket().setPickupPoint(point);
                            // onRegionSelected then shows the name, loads that point's stop list
                            // and unlocks the controls.
                            onRegionSelected(point.getName());
                        }
                    });

}
