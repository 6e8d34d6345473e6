package ru.dalnedor.otf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.model.request.UserRequest;
import ru.dalnedor.otf.core.model.response.UserResponse;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.database.entity.NotificationEntity;
import ru.dalnedor.otf.data.database.repository.NotificationEntityRepository;
import ru.dalnedor.otf.fragment.QrCodeFragment;

/** The profile tab and the screens it opens: profile settings, bonuses, the bonus card's QR code. */
public class ProfileTest extends SignedInTest {

    /**
     * Marks the shop as loaded so MainActivity opens without the splash, then waits for the
     * fragment tagged "profile".
     */
    private MainActivity openProfileTab() throws Exception {
        Repository.isLoaded = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.bottomNavigationView.setSelectedItemId(R.id.navigation_profile);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("profile") != null);
        return activity;
    }

    /**
     * requireView throws while the fragment has no view, so call this only after openProfileTab.
     */
    private static View profile(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("profile").requireView();
    }

    /**
     * Searches only the rows attached to the list. A row scrolled off screen is not found, which
     * is why the test that uses this runs on a tall screen.
     */
    private static View menuRow(MainActivity activity, String text) {
        RecyclerView menu = profile(activity).findViewById(R.id.rvMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.tvName);
            if (title.getText().toString().equals(text)) return menu.getChildAt(i);
        }
        throw new AssertionError("no menu row " + text);
    }

    @Test
    @Config(qualifiers = "h900dp") // the whole menu on screen
    public void profileTabShowsUserBonusesAndUnreadBadge() throws Exception {
        NotificationEntityRepository notifications = KoinJavaComponent.get(NotificationEntityRepository.class);
        // A stored push for this app, so the profile tab has a badge to show.
        notifications.insertPush(new NotificationEntity(0, 1, "", "Новое меню", "Попробуйте", null, "2024-5-1", false, App.Companion.getAppID()));
        // The insert is waited for before the tab opens, so the badge can count it.
        await(() -> !notifications.getProjectPushes(App.Companion.getAppID()).isEmpty());
        MainActivity activity = openProfileTab();

        View profile = profile(activity);
        assertEquals(Settings.getUserName(context), ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        assertEquals("+7 (999) 000-00-00", ((TextView) profile.findViewById(R.id.tvPhone)).getText().toString());
        TextView balance = profile.findViewById(R.id.tvBalance);
        // The balance comes from the backend after the view is shown, so the test polls for it.
        await(() -> balance.getText().toString().contains("500"));
        assertNotNull(activity.bottomNavigationView.getBadge(R.id.navigation_profile));

        menuRow(activity, "Уведомления").performClick();
        assertEquals(NotificationListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the notifications clears the badge.
        assertNull(activity.bottomNavigationView.getBadge(R.id.navigation_profile));
    }

    @Test
    public void qrButtonShowsBonusCardCode() throws Exception {
        MainActivity activity = openProfileTab();
        profile(activity).findViewById(R.id.btnGenerateQr).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof QrCodeFragment);
        ImageView qr = activity.findViewById(R.id.ivQrCode);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void bonusSpinnerStopsWhenBalanceCannotLoad() throws Exception {
        // 0 drops the call without any HTTP status. -1 in finally restores normal replies, so
        // later tests are unaffected.
        backend.failCalls("getBonus", 0);                               // the network drops the request
        try {
            View spinner = profile(openProfileTab()).findViewById(R.id.pbBonusProgressBar);
            await(() -> spinner.getVisibility() == View.GONE);
        } finally {
            backend.failCalls("getBonus", -1);
        }
        // With no phone there is nothing to ask for, so the spinner is never left showing.
        Settings.setUserPhone(null, context);                           // signed out: nothing to ask
        assertEquals(View.GONE, profile(openProfileTab()).findViewById(R.id.pbBonusProgressBar).getVisibility());
    }

    @Test
    public void qrShowsServerErrorInsteadOfEndlessSpinner() throws Exception {
        // The call answers with status 500. The fragment must hide its spinner and report the
        // error.
        backend.failCalls("getBonusCard", 500);
        try {
            MainActivity activity = openProfileTab();
            profile(activity).findViewById(R.id.btnGenerateQr).performClick();
            await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof QrCodeFragment);
            View spinner = activity.findViewById(R.id.progressIndicator);
            await(() -> spinner.getVisibility() == View.GONE);
            assertEquals("Internal Server Error", dialogText());
        } finally {
            backend.failCalls("getBonusCard", -1);
        }
    }

    @Test
    public void bonusesScreenExplainsBonusRules() {
        BonusesActivity activity = Robolectric.buildActivity(BonusesActivity.class).setup().get();
        assertEquals("Получайте 5% от суммы каждого заказа баллами",
                ((TextView) activity.findViewById(R.id.tvHowToGetBonusesDescription)).getText().toString());
        assertEquals("Оплачивайте баллами до 30% следующего заказа",
                ((TextView) activity.findViewById(R.id.tvHowToSpendBonusesDescription)).getText().toString());
    }

    @Test
    public void profileEditSavesOnServerAndDevice() throws Exception {
        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.editName);
        EditText birthday = activity.findViewById(R.id.editBirthday);
        AutoCompleteTextView sex = activity.findViewById(R.id.editSex);
        SwitchCompat emails = activity.findViewById(R.id.switchEmailNotifications);
        assertEquals(Settings.getUserName(context), name.getText().toString());
        assertEquals("01.01.1990", birthday.getText().toString());
        assertEquals("Мужской", sex.getText().toString());
        // The email switch is filled from the server after the screen opens.
        await(emails::isChecked);

        name.setText("Пётр Иванов");
        sex.setText("Женский", false);
        // A free-text date is refused with a field error, and nothing is saved.
        birthday.setText("1 марта 1991");
        activity.findViewById(R.id.tvSave).performClick();
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) activity.findViewById(R.id.inputBirthday)).getError());

        birthday.setText("02.03.1991");
        activity.findViewById(R.id.tvSave).performClick();
        // The name is stored on the device only after the server answers, so the test polls for
        // it.
        await(() -> "Пётр Иванов".equals(Settings.getUserName(context)));
        UserResponse user = App.Companion.getApi().getUserInformation(new UserRequest(PHONE)).execute().body();
        assertEquals("Пётр Иванов", user.getName());
        assertEquals("female", user.getSex());
        // The entered day as Unix seconds at midnight UTC, not in the device's zone.
        assertEquals(667872000L, user.getBirthDay());
        // Email notifications stay on because the switch was never touched.
        assertTrue(user.isNotificationEmail());
    }

    @Test
    public void logoutClearsUserAndRestartsFromSplash() {
        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        activity.findViewById(R.id.tvLogout).performClick();
        // Logout clears both the authorization and the phone.
        assertFalse(Settings.isAuthorized(context));
        assertNull(Settings.getUserPhone(context));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
