/*
 * Runs phone log-in on one form whose mask, hint, image and Next action switch on the phone field:
 * null means the phone step, a value means the code step. Sending the phone switches to the code
 * step with that phone on success. Sending the code stores the token, the phone and the authorized
 * flag, then restarts the task at the splash. Back returns to the phone step and forgets the
 * phone; Skip records the skip and goes on the same way. Next is disabled while a request is out.
 */
package ru.dalnedor.otf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.model.AuthRequest;
import ru.dalnedor.otf.core.model.LoginRequest;
import ru.dalnedor.otf.core.model.response.CommonResult;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.model.response.CheckSmsCodeResponse;
import ru.dalnedor.otf.databinding.ActivityAuthBinding;

/**
 * Log-in in two steps: the phone number (the server sends a code by SMS or a flash call), then the
 * code, which gives the client token. The user may skip it. Either way the app goes on through the
 * splash, which then loads the user's data.
 */
public class AuthActivity extends AppCompatActivity {
    /**
     * Four digits; sendCode also requires its length as the code length.
     */
    private static final String CODE_MASK = "####";

    private ActivityAuthBinding vb;
    // Null on the phone step; the raw phone the code was sent to on the code step.
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vb = ActivityAuthBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());

        Utils.setColorStatusBar(this, ColorManager.getBackgroundColor(this));
        vb.layout.setBackgroundColor(ColorManager.getBackgroundColor(this));
        vb.tvHint.setTextColor(ColorManager.getBackgroundTextColor(this));
        vb.tvNext.setTextColor(ColorManager.getAccentColor(this));
        vb.tvBack.setTextColor(ColorManager.getBackgroundSecondaryTextColor(this));
        vb.tvSkipAuth.setTextColor(ColorManager.getBackgroundSecondaryTextColor(this));

        // The step is told by the phone field alone, so showPhoneStep and showCodeStep are what
        // keep it right.
        vb.tvNext.setOnClickListener(v -> {
            if (phone == null) sendPhone();
            else sendCode();
        });
        vb.tvBack.setOnClickListener(v -> showPhoneStep());
        vb.tvSkipAuth.setOnClickListener(v -> {
            Settings.setAuthSkipped(true, this);
            goOn();
        });
        showPhoneStep();
    }

    private void showPhoneStep() {
        phone = null;
        vb.tvHint.setText("Введите номер телефона");
        vb.tvBack.setVisibility(View.GONE);
        vb.tvWarning.setText("");
        vb.editText.setText("");
        vb.editText.setMask(LocalizationManager.getNumberMask());
        vb.editText.setHint(LocalizationManager.getNumberHint());
        loadImage(ParametersManager.getAuthPhoneImageUrl(this));
    }

    private void showCodeStep(String phone) {
        this.phone = phone;
        vb.tvHint.setText(ParametersManager.isFlashCallEnabled(this)
                ? "Введите последние 4 цифры номера, с которого поступил звонок"
                : "Введите код из СМС");
        vb.tvBack.setVisibility(View.VISIBLE);
        vb.tvWarning.setText("");
        vb.editText.setText("");
        vb.editText.setMask(CODE_MASK);
        vb.editText.setHint("●●●●");
        loadImage(ParametersManager.getAuthCodeImageUrl(this));
    }

    /**
     * Expects a non-null URL; an empty one hides the image view instead of loading anything.
     */
    private void loadImage(String url) {
        if (url.isEmpty()) {
            vb.ivEmoji.setVisibility(View.GONE);
        } else {
            vb.ivEmoji.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).into(vb.ivEmoji);
        }
    }

    private void sendPhone() {
        // The hint has one dot per digit the mask expects.
        if (vb.editText.getRawText().length() < LocalizationManager.getNumberHint().length()) {
            vb.tvWarning.setText("Введите номер телефона полностью");
            return;
        }
        // The masked text is converted to raw form, and that raw phone is what the code step sends
        // and Settings stores.
        String rawPhone = LocalizationManager.phoneToRaw(String.valueOf(vb.editText.getText()));
        // Disabled until the answer or the failure arrives, so Next cannot send twice.
        vb.tvNext.setEnabled(false);
        App.Companion.getApi().auth(new AuthRequest(rawPhone)).enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(@NonNull Call<CommonResult> call, @NonNull Response<CommonResult> response) {
                vb.tvNext.setEnabled(true);
                // When the check reports failure, the screen stays on the phone step with Next
                // enabled again.
                if (Utils.checkResponseSuccess(AuthActivity.this, response)) {
                    showCodeStep(rawPhone);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonResult> call, @NonNull Throwable t) {
                vb.tvNext.setEnabled(true);
                MessageManager.showErrorDialog(AuthActivity.this, t);
            }
        });
    }

    private void sendCode() {
        String code = vb.editText.getRawText();
        // Example: with the mask "####", a raw text of 3 digits shows the warning and sends no
        // request.
        if (code.length() < CODE_MASK.length()) {
            vb.tvWarning.setText("Введите код полностью");
            return;
        }
        vb.tvNext.setEnabled(false);
        App.Companion.getApi().login(new LoginRequest(phone, code)).enqueue(new Callback<CheckSmsCodeResponse>() {
            @Override
            public void onResponse(@NonNull Call<CheckSmsCodeResponse> call, @NonNull Response<CheckSmsCodeResponse> response) {
                vb.tvNext.setEnabled(true);
                if (Utils.checkResponseSuccess(AuthActivity.this, response)) {
                    // The token, the phone and the authorized flag are all stored before goOn
                    // starts the splash.
                    Settings.setClientToken(response.body().getClientToken(), AuthActivity.this);
                    Settings.setUserPhone(phone, AuthActivity.this);
                    Settings.setAuthorized(true, AuthActivity.this);
                    goOn();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CheckSmsCodeResponse> call, @NonNull Throwable t) {
                vb.tvNext.setEnabled(true);
                MessageManager.showErrorDialog(AuthActivity.this, t);
            }
        });
    }

    /**
     * The restaurant was chosen before this screen, so the splash does not offer it again.
     */
    private void goOn() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK closes this screen and every other screen of the task, so Back
        // cannot return to log-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(SplashActivity.ARG_SHOW_RESTAURANTS, false);
        startActivity(intent);
    }
}
