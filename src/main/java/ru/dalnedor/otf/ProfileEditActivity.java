/*
 * Edits the profile stored on the device and mirrors it to the server. setData fills the fields
 * from Settings and turns the stored birthday and sex into display form. For an authorized user it
 * also asks the server for the e-mail subscription flag. saveUserInformation turns the display
 * form back into stored values and sends them. Only after the server confirms does it write name,
 * e-mail, sex and birthday to Settings. The birthday is kept as epoch seconds at UTC midnight and
 * the sex as a server value, so the two conversions must stay inverses of each other.
 */
package ru.dalnedor.otf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.core.MessageManager;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.model.request.UserInformationRequest;
import ru.dalnedor.otf.core.model.request.UserRequest;
import ru.dalnedor.otf.core.model.response.CommonResult;
import ru.dalnedor.otf.core.model.response.UserResponse;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.core.settings.ParametersManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.model.User;
import ru.dalnedor.otf.databinding.ActivityProfileEditBinding;

/**
 * Profile settings: the fields start from Settings, Save sends them with setUserInformation and
 * stores them back, Logout clears the user data and restarts the app from the splash.
 */
public class ProfileEditActivity extends AppCompatActivity {

    /**
     * Used both to show and to parse the birthday. "dd" and "MM" need two digits each, so
     * "05.03.1990" parses but "5.3.1990" does not.
     */
    private static final DateTimeFormatter BIRTHDAY_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    /** Server values of the sex field and their captions, index for index. */
    private static final List<String> SEX_VALUES = Arrays.asList("male", "female");
    private static final List<String> SEX_NAMES = Arrays.asList("Мужской", "Женский");

    private ActivityProfileEditBinding vb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vb = ActivityProfileEditBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        // Makes the layout's toolbar the action bar, so getSupportActionBar on the next lines is
        // not null.
        setSupportActionBar(vb.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Настройки профиля");
        setColors();
        setData();

        vb.tvSave.setOnClickListener(v -> saveUserInformation());
        vb.tvLogout.setOnClickListener(v -> logout());
        // The backend has no method to delete an account.
        vb.tvDelete.setVisibility(View.GONE);
        // Opens the system notification settings for this app's own package. This intent action
        // exists from API 26.
        vb.btnOpenNotificationsSettings.setOnClickListener(v -> startActivity(
                new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName())));
    }

    private void setColors() {
        Utils.setColorStatusBar(this, ColorManager.getPrimaryColor(this));
        vb.toolbar.setTitleTextColor(ColorManager.getPrimaryTextColor(this));
        vb.toolbar.setBackgroundColor(ColorManager.getPrimaryColor(this));
        vb.layout.setBackgroundColor(ColorManager.getBackgroundColor(this));
        vb.tvNotifications.setTextColor(ColorManager.getBackgroundTextColor(this));
        vb.tvSave.setTextColor(ColorManager.getAccentColor(this));
        vb.tvLogout.setTextColor(ColorManager.getBackgroundSecondaryTextColor(this));
    }

    private void setData() {
        vb.editName.setText(Settings.getUserName(this));
        vb.editEmail.setText(Settings.getUserEmail(this));

        vb.editPhone.setHint(LocalizationManager.getNumberHint());
        vb.editPhone.setMask(LocalizationManager.getNumberMask());
        String phone = Settings.getUserPhone(this);
        if (phone != null) {
            // The stored phone includes the country code without "+". The first match of that code
            // is removed so the mask gets only the national part: with code "+7", "79001234567"
            // becomes "9001234567".
            vb.editPhone.setText(phone.replaceFirst(LocalizationManager.getPhoneCode().replace("+", ""), ""));
        }
        // The phone identifies the user on the server, so it is changed only by a new login.
        vb.editPhone.setEnabled(false);

        // Stored as epoch seconds; dividing by 86400 gives the epoch day. For example, 631152000 /
        // 86400 = 7305, which is 01.01.1990.
        long birthday = Settings.getUserDateOfBirth(this);
        // A zero or negative value counts as unset and leaves the field empty.
        if (birthday > 0) {
            vb.editBirthday.setText(LocalDate.ofEpochDay(birthday / 86400).format(BIRTHDAY_FORMAT));
        }

        vb.editSex.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, SEX_NAMES));
        // Opens the whole list on a tap, so the field works as a picker without typing.
        vb.editSex.setOnClickListener(v -> vb.editSex.showDropDown());
        // A stored value that is null or not listed gives -1, and the field stays empty.
        int sex = SEX_VALUES.indexOf(Settings.getUserSex(this));
        if (sex >= 0) {
            // false stops the text change from filtering the drop-down list down to the one
            // caption.
            vb.editSex.setText(SEX_NAMES.get(sex), false);
        }

        // The e-mail subscription is not kept in Settings, so it is read from the server.
        if (phone != null && ParametersManager.isAuthorizationEnabled(this) && Settings.isAuthorized(this)) {
            App.Companion.getApi().getUserInformation(new UserRequest(phone)).enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(@NonNull Call<UserResponse> call, @NonNull Response<UserResponse> response) {
                    // On a failed or unsuccessful reply the switch keeps its current state, and a
                    // later save sends that state.
                    if (response.body() != null && response.body().isSuccess()) {
                        vb.switchEmailNotifications.setChecked(response.body().isNotificationEmail());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UserResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    private void saveUserInformation() {
        User user = new User();
        // The phone comes from Settings, not from the field, since the field is disabled and shows
        // only the national part.
        user.setPhone(Settings.getUserPhone(this));
        user.setName(vb.editName.getText().toString().trim());
        user.setEmail(vb.editEmail.getText().toString().trim());
        // A caption that is not in SEX_NAMES, such as an empty field, is sent as a null sex.
        int sex = SEX_NAMES.indexOf(vb.editSex.getText().toString());
        user.setSex(sex >= 0 ? SEX_VALUES.get(sex) : null);

        String birthday = vb.editBirthday.getText().toString().trim();
        // Clears an error left from an earlier attempt before checking again.
        vb.inputBirthday.setError(null);
        if (!birthday.isEmpty()) {
            try {
                // The inverse of setData's conversion: 01.01.1990 becomes midnight UTC, which is
                // 631152000 seconds.
                user.setBirthDay(LocalDate.parse(birthday, BIRTHDAY_FORMAT).atStartOfDay().toEpochSecond(ZoneOffset.UTC));
            } catch (DateTimeParseException e) {
                vb.inputBirthday.setError("Дата в формате ДД.ММ.ГГГГ");
                // An unparseable date stops the save, and nothing is sent to the server.
                return;
            }
        }

        UserInformationRequest request = new UserInformationRequest(user);
        request.setNotificationEmail(vb.switchEmailNotifications.isChecked());
        App.Companion.getApi().setUserInformation(request).enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(@NonNull Call<CommonResult> call, @NonNull Response<CommonResult> response) {
                if (Utils.checkResponseSuccess(ProfileEditActivity.this, response)) {
                    // Settings change only after the server confirms, so a failed save keeps the
                    // old values on the device.
                    Settings.setUserName(user.getName(), ProfileEditActivity.this);
                    Settings.setUserEmail(user.getEmail(), ProfileEditActivity.this);
                    Settings.setUserSex(user.getSex(), ProfileEditActivity.this);
                    Settings.setUserDateOfBirth(user.getBirthDay(), ProfileEditActivity.this);
                    MessageManager.showDialog(ProfileEditActivity.this, "Данные профиля сохранены", true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonResult> call, @NonNull Throwable t) {
                MessageManager.showErrorDialog(ProfileEditActivity.this, t);
            }
        });
    }

    private void logout() {
        Settings.clearUserData(this);
        Intent intent = new Intent(this, SplashActivity.class);
        // Together these flags empty the task, so no screen that read the old user data stays on
        // the back stack under the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
