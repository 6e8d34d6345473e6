/*
 * Shows the subscription state stored in Settings and fits the single button to it. showStatus
 * runs on every onResume, so coming back from SubscriptionActivity shows any stored change. It
 * also runs after a successful cancel. The button's label and its click listener are always set
 * together.
 */
package ru.dalnedor.otf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.model.response.CommonResult;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.model.SubscriptionRequest;
import ru.dalnedor.otf.ui.subscription.SubscriptionActivity;

/**
 * Shows the stored subscription status and days left, and cancels the subscription on the server
 * (the paid days stay). Without an active subscription it offers to buy one.
 */
public class SubscriptionStatusActivity extends AppCompatActivity {

    private TextView tvStatus;
    private Button btnAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_status);
        tvStatus = findViewById(R.id.tvStatus);
        btnAction = findViewById(R.id.btnAction);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showStatus();
    }

    private void showStatus() {
        // Three cases. With days left and status "enabled", it shows the days-left text. With days
        // left and any other status, it shows the canceled text with the same count. With zero or
        // fewer days, it shows "none" whatever the status.
        int daysLeft = Settings.getSubscriptionDaysLeft(this);
        boolean enabled = "enabled".equals(Settings.getSubscriptionStatus(this));
        if (daysLeft > 0) tvStatus.setText(getString(enabled ? R.string.subscription_days_left : R.string.subscription_canceled, daysLeft));
        else tvStatus.setText(R.string.subscription_none);
        // Only an enabled subscription with days left can be cancelled. For example, status
        // "canceled" with 5 days left gets the buy button.
        if (enabled && daysLeft > 0) {
            btnAction.setText(R.string.subscription_cancel);
            // A confirmation dialog comes first; cancelSubscription runs only from its positive
            // answer.
            btnAction.setOnClickListener(v -> MessageManager.showConfirmationDialog(this,
                    getString(R.string.subscription_cancel_question), (d, w) -> cancelSubscription(), null, false));
        } else {
            btnAction.setText(R.string.subscription_buy);
            btnAction.setOnClickListener(v -> startActivity(new Intent(this, SubscriptionActivity.class)));
        }
    }

    private void cancelSubscription() {
        // The button is disabled while the request runs, so it cannot be sent twice. Both
        // callbacks enable it again.
        btnAction.setEnabled(false);
        App.Companion.getApi().cancelSubscription(new SubscriptionRequest(Settings.getUserPhone(this)))
                .enqueue(new Callback<CommonResult>() {
                    @Override
                    public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                        btnAction.setEnabled(true);
                        if (Utils.checkResponseSuccess(SubscriptionStatusActivity.this, response)) {
                            // Only the stored status changes; the days left stay as they are, so
                            // showStatus now shows the canceled text with the remaining days.
                            Settings.setSubscriptionStatus("canceled", SubscriptionStatusActivity.this);
                            showStatus();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResult> call, Throwable t) {
                        btnAction.setEnabled(true);
                        MessageManager.showErrorDialog(SubscriptionStatusActivity.this, t);
                    }
                });
    }
}
