/*
 * Reads the last placed order from App, fills the screen from it, and picks the subtitle by
 * delivery type and the confirmToCall extra. With no stored order it goes straight to the main
 * screen. The basket is cleared and the timer started only on the first creation, not after the
 * screen is recreated. Every exit, Back included, restarts the task at MainActivity.
 */
package ru.dalnedor.otf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.OrdersProductsAdapter;
import ru.dalnedor.otf.core.model.DeliveryType;
import ru.dalnedor.otf.core.model.response.CreateOrderResult;
import ru.dalnedor.otf.core.service.TimerService;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.databinding.ActivityOrderDoneBinding;

/**
 * Shows the order just placed (App.lastOrder), empties the basket and starts the order timer.
 * Extra "confirmToCall": whether the shop calls back to confirm (true when absent).
 */
public class OrderDoneActivity extends LifecycleControlActivity {

    private ActivityOrderDoneBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOrderDoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("Заказ оформлен");
        setColors();
        binding.btnCatalog.setOnClickListener(v -> goToCatalog());

        CreateOrderResult order = App.Companion.getLastOrder();
        // With no last order, the screen leaves for the main screen before it reads any order
        // fields.
        if (order == null) {
            goToCatalog();
            return;
        }
        // The type is stored as an int and compared with the enum's ordinal; any other value is
        // treated as pickup.
        boolean delivery = order.getDeliveryType() == DeliveryType.DELIVERY.ordinal();
        boolean confirmToCall = getIntent().getBooleanExtra("confirmToCall", true);

        binding.tvOrderNumber.setText("Заказ №" + order.getID());
        // There are four subtitles: delivery or pickup, each with or without a confirming call.
        if (delivery) {
            binding.tvSubtitle.setText(confirmToCall ? LocalizationManager.getOrderDoneSubtitle(this) :
                    LocalizationManager.getStringOrderDoneDeliverySubtitle(this));
            binding.tvDeliveryPrice.setText(order.getDeliveryPriceDescription());
        } else {
            binding.tvSubtitle.setText(confirmToCall ? LocalizationManager.getStringOrderDonePickupCallSubtitle(this) :
                    LocalizationManager.getStringOrderDonePickupSubtitle(this));
            // Pickup has no delivery price, so its row and divider are hidden.
            binding.layoutDeliveryPrice.setVisibility(View.GONE);
            binding.viewDivider3.setVisibility(View.GONE);
        }
        binding.rvProducts.setAdapter(new OrdersProductsAdapter(order.getProductsList(), order.getAccessories()));
        binding.tvTotalPrice.setText(Utils.formatMoney(order.getTotalPrice()));

        // Skipped on recreation, so a rotation neither clears the basket again nor starts a second
        // timer.
        if (savedInstanceState == null) {
            App.Companion.getBasket().clear();
            startOrderTimer(order.getDeliveryType());
        }
    }

    /**
     * OrderActivity stores the minutes until the order is expected when the timer is enabled.
     */
    private void startOrderTimer(int deliveryType) {
        int minutes = Settings.getOrderTimerMinutes(this);
        // Example: with the timer enabled and 40 stored minutes, the service starts with minutes
        // 40 and the order's delivery type; 0 minutes starts nothing.
        if (ParametersManager.isOrderTimerEnabled(this) && minutes > 0) {
            Intent intent = new Intent(this, TimerService.class);
            intent.putExtra("minutes", minutes);
            intent.putExtra("deliveryType", deliveryType);
            // On Android 8 and later, this requires TimerService to call startForeground soon
            // after it starts.
            ContextCompat.startForegroundService(this, intent);
        }
    }

    private void setColors() {
        Utils.setColorStatusBar(this, ColorManager.getPrimaryColor(this));
        binding.toolbar.setBackgroundColor(ColorManager.getPrimaryColor(this));
        binding.toolbar.setTitleTextColor(ColorManager.getPrimaryTextColor(this));
        binding.layout.setBackgroundColor(ColorManager.getBackgroundColor(this));
        binding.tvOrderNumber.setTextColor(ColorManager.getBackgroundTextColor(this));
        binding.tvSubtitle.setTextColor(ColorManager.getBackgroundSecondaryTextColor(this));
        binding.tvDeliveryPriceTitle.setTextColor(ColorManager.getBackgroundTextColor(this));
        binding.tvDeliveryPrice.setTextColor(ColorManager.getBackgroundTextColor(this));
        binding.tvTotalPriceTitle.setTextColor(ColorManager.getBackgroundTextColor(this));
        binding.tvTotalPrice.setTextColor(ColorManager.getBackgroundTextColor(this));
    }

    private void goToCatalog() {
        Intent intent = new Intent(this, MainActivity.class);
        // setFlags replaces any earlier flags; NEW_TASK with CLEAR_TASK removes every screen of
        // the task, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back opens a fresh main screen instead of returning to the previous screen.
        goToCatalog();
    }
}
