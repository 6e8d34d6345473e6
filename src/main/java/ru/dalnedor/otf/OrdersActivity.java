/*
 * Fetches the user's orders by the stored phone and shows them in an OrdersAdapter, which calls
 * back here for the repeat and rate actions. loadOrders is the only load path. The first start,
 * the refresh button, pull-to-refresh and a saved review all go through it, and each successful
 * load is also kept in Repository. The adapter is built anew on every load, and the order named in
 * the intent is expanded each time. The review launcher is registered when the activity is
 * constructed, before it starts.
 */
package ru.dalnedor.otf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.OrdersAdapter;
import ru.dalnedor.otf.core.listener.OrdersListListener;
import ru.dalnedor.otf.core.model.ListResult;
import ru.dalnedor.otf.core.model.OrderInfo;
import ru.dalnedor.otf.core.model.ProductItemSimple;
import ru.dalnedor.otf.core.model.request.GetOrdersRequest;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.databinding.ActivityOrdersBinding;
import ru.dalnedor.otf.fragment.ProfileFragment;
import ru.dalnedor.otf.utils.ActivityExtKt;

/**
 * Order history. The order from the "orderID" extra opens expanded; repeating an order fills the
 * basket and returns RESULT_OPEN_BASKET, the empty state's button returns RESULT_OPEN_CATALOG.
 */
public class OrdersActivity extends AppCompatActivity implements OrdersListListener {

    private ActivityOrdersBinding vb;

    /** A sent review makes the list reload, which hides that order's rate link. */
    private final ActivityResultLauncher<Intent> reviewCallback =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    loadOrders();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vb = ActivityOrdersBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setColors();

        vb.tvOrdersTitle.setText(LocalizationManager.getOrdersEmptyTitle(this));
        vb.tvOrdersSubtitle.setText(LocalizationManager.getOrdersEmptySubtitle(this));
        vb.btnCatalog.setOnClickListener(v -> {
            // The caller reads this code and opens the catalog.
            setResult(ProfileFragment.RESULT_OPEN_CATALOG);
            finish();
        });
        vb.btnRefresh.setOnClickListener(v -> loadOrders());
        vb.swipeRefreshLayout.setOnRefreshListener(this::loadOrders);

        loadOrders();
    }

    private void setColors() {
        ActivityExtKt.setStatusBarColor(this, ColorManager.getPrimaryColor(this));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ColorManager.getPrimaryColor(this)));
        ActivityExtKt.setActionBarTitleColor(this, ColorManager.getPrimaryTextColor(this), getString(R.string.orders));
        vb.layoutOrders.setBackgroundColor(ColorManager.getBackgroundColor(this));
        vb.tvOrdersTitle.setTextColor(ColorManager.getBackgroundTextColor(this));
        vb.tvOrdersSubtitle.setTextColor(ColorManager.getBackgroundSecondaryTextColor(this));
        vb.swipeRefreshLayout.setColorSchemeColors(ColorManager.getAccentColor(this));
    }

    private void loadOrders() {
        // Without a stored phone there is nothing to query. The empty list shows the placeholder
        // and no request is sent.
        String phone = Settings.getUserPhone(this);
        if (phone == null || phone.isEmpty()) {
            setOrders(new ArrayList<>());
            return;
        }
        // Pull-to-refresh already shows its own spinner, so the central progress bar is shown only
        // for the other load paths.
        if (!vb.swipeRefreshLayout.isRefreshing()) {
            vb.progressBar.setVisibility(View.VISIBLE);
        }
        App.Companion.getApi().getOrders(new GetOrdersRequest(phone)).enqueue(new Callback<ListResult<OrderInfo>>() {
            @Override
            public void onResponse(@NonNull Call<ListResult<OrderInfo>> call, @NonNull Response<ListResult<OrderInfo>> response) {
                // Both indicators are hidden in each callback, whichever path started the load.
                vb.progressBar.setVisibility(View.GONE);
                vb.swipeRefreshLayout.setRefreshing(false);
                if (Utils.checkResponseSuccess(OrdersActivity.this, response)) {
                    // A null item list counts as no orders, so setOrders shows the placeholder
                    // instead of calling isEmpty on null.
                    List<OrderInfo> orders = response.body().getItems() == null ? new ArrayList<>() : response.body().getItems();
                    // The loaded list is also stored in Repository, in addition to being shown
                    // here.
                    Repository.setOrders(orders);
                    setOrders(orders);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ListResult<OrderInfo>> call, @NonNull Throwable t) {
                vb.progressBar.setVisibility(View.GONE);
                vb.swipeRefreshLayout.setRefreshing(false);
                // On failure the previously shown list stays on screen unchanged.
                MessageManager.showErrorDialog(OrdersActivity.this, t);
            }
        });
    }

    private void setOrders(List<OrderInfo> orders) {
        // The placeholder is visible exactly when the list is empty, including after a load with
        // no phone.
        vb.layoutPlaceholder.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        OrdersAdapter adapter = new OrdersAdapter(this, orders, this);
        vb.rvOrders.setAdapter(adapter);
        // The extra is read again on every reload, so the same order is re-expanded after a
        // refresh. When the extra is absent, 0 is passed.
        adapter.expandOrder(getIntent().getIntExtra("orderID", 0));
    }

    @Override
    public void onRepeatOrderClick(OrderInfo order) {
        // Each ordered product goes into the shared basket with its ordered count. Main and
        // additional products use separate basket methods.
        for (ProductItemSimple product : order.getProductsList()) {
            App.Companion.getBasket().addProduct(product, product.getCount());
        }
        for (ProductItemSimple product : order.getAdditionalProducts()) {
            App.Companion.getBasket().addAdditionalProduct(product, product.getCount());
        }
        // The caller reads this code and opens the basket. finish() returns control to it at once.
        setResult(ProfileFragment.RESULT_OPEN_BASKET);
        finish();
    }

    @Override
    public void onRateOrderClick(OrderInfo order) {
        Intent intent = new Intent(this, OrderReviewActivity.class);
        // The order is sent as Gson JSON, and OrderReviewActivity parses it back into an OrderInfo
        // with Gson.
        intent.putExtra(OrderReviewActivity.PARAM_ORDER, new Gson().toJson(order));
        reviewCallback.launch(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up leaves the result unset, so the caller gets neither the catalog code nor the basket
        // code.
        finish();
        return true;
    }
}
