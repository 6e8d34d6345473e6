/*
 * Displays a single notification fetched from the server. The notification ID comes from the
 * intent, and the user's stored phone is sent with it in the request. When the answer arrives, the
 * title, message, date and optional image are filled in. Colours come from ColorManager, and the
 * toolbar's Up button closes the screen.
 */
package ru.dalnedor.otf;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.Settings;
import ru.dalnedor.otf.data.model.Notify;
import ru.dalnedor.otf.data.model.request.NotifyRequest;
import ru.dalnedor.otf.data.model.response.NotifyResponse;

public class DetailNotificationActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView tvPushTitle;
    private TextView tvPushMessage;
    private TextView tvPushDate;
    private ImageView ivPushImage;
    private LinearLayout notificationBackground;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_notification);
        toolbar = findViewById(R.id.toolbar);
        tvPushTitle = findViewById(R.id.tvPushTitle);
        tvPushMessage = findViewById(R.id.tvPushMessage);
        tvPushDate = findViewById(R.id.tvPushDate);
        ivPushImage = findViewById(R.id.ivPushImage);
        notificationBackground = findViewById(R.id.notificationBackground);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        setColors();

        // A missing notice_id gives 0, so no request is made and the screen stays unfilled.
        int idNotice = getIntent().getIntExtra("notice_id", 0);

        // A phone that was never stored becomes an empty string, so the request always carries a
        // string.
        String phone = Settings.getUserPhone(this);

        if (phone == null) {
            phone = "";
        }
        if (idNotice > 0)
            getNotifyById(phone, idNotice);
    }

    private void setColors() {
        Utils.setColorStatusBar(this, ColorManager.getPrimaryColor(this));
        if (!Utils.isColorDark(ColorManager.getPrimaryColor(this))) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        toolbar.setTitleTextColor(ColorManager.getPrimaryTextColor(this));
        toolbar.setBackgroundColor(ColorManager.getPrimaryColor(this));

        // The back arrow is tinted with the primary text colour so that it matches the toolbar
        // title.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(ColorManager.getPrimaryTextColor(this), PorterDuff.Mode.SRC_ATOP);
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(upArrow);

        tvPushTitle.setTextColor(ColorManager.getBackgroundTextColor(this));
        tvPushMessage.setTextColor(ColorManager.getBackgroundTextColor(this));
        tvPushDate.setTextColor(ColorManager.getBackgroundTextColor(this));

        notificationBackground.setBackgroundColor(ColorManager.getBackgroundColor(this));

        findViewById(R.id.layout).setBackgroundColor(ColorManager.getBackgroundColor(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, but only Up closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void setData(Notify item) {

        tvPushTitle.setText(item.getTitle());
        tvPushMessage.setText(item.getMessage());
        tvPushDate.setText(getDateText(item.getDate()));

        // An empty image URL hides the image view; any other URL is loaded by Glide.
        if (item.getImageUrl().isEmpty()) {
            ivPushImage.setVisibility(View.GONE);
        } else Glide.with(this).load(item.getImageUrl()).into(ivPushImage);

    }

    private void getNotifyById(String phone, Integer notifyId) {
        App.Companion.getApi().getNotifyById(new NotifyRequest(phone, notifyId))
                .enqueue(new Callback<NotifyResponse>() {
                    @Override
                    public void onResponse(Call<NotifyResponse> call, Response<NotifyResponse> response) {
                        // An error answer or an empty body leaves the screen as a failed request
                        // does, and a screen closed meanwhile is not filled (Glide refuses it).
                        if (response.body() == null || !response.body().isSuccess() || isDestroyed()) return;
                        Notify item = response.body().getNotify();
                        setData(item);
                    }

                    // A failed request is ignored, and the screen stays as it was.
                    @Override
                    public void onFailure(Call<NotifyResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Turns a year-month-day string into day and full month name in the device locale, dropping
     * the year. M and d accept one or two digits, and any other shape throws a
     * DateTimeParseException.
     */
    private String getDateText(String date) {
        DateTimeFormatter dtfFrom = DateTimeFormatter.ofPattern("yyyy-M-d");
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("d MMMM", Locale.getDefault());
        LocalDate localDate = LocalDate.parse(date, dtfFrom);
        return localDate.format(dtf);
    }

}
