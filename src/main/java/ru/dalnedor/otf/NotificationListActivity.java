/*
 * Sets up its own toolbar as the action bar, tints it and the up arrow with the primary palette,
 * and fills a RecyclerView from Repository's previews. A tap starts DetailNotificationActivity
 * with the notice's id under "notice_id". The read-marking loop runs in onCreate, so it repeats
 * each time the screen is created.
 */
package ru.dalnedor.otf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import java.util.Objects;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.adapter.NoticeAdapter;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.data.database.entity.NotificationEntity;
import ru.dalnedor.otf.data.database.repository.NotificationEntityRepository;

/**
 * Lists the notification previews loaded at start; a tap opens the notification. Opening the list
 * marks this app's stored notifications read, which clears the unread badge.
 */
public class NotificationListActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before getSupportActionBar is used below and
        // in setColors.
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Уведомления");
        setColors();

        RecyclerView rvNotifications = findViewById(R.id.rvNotifications);
        rvNotifications.setAdapter(new NoticeAdapter(Repository.getPreviewNotifies(), notify -> {
            Intent intent = new Intent(this, DetailNotificationActivity.class);
            intent.putExtra("notice_id", notify.getId());
            startActivity(intent);
        }));

        NotificationEntityRepository repository = KoinJavaComponent.get(NotificationEntityRepository.class);
        // Only pushes with this app's id are read, and only unread ones are written back, so
        // pushes already read cost no update.
        for (NotificationEntity notify : repository.getProjectPushes(App.Companion.getAppID())) {
            if (!notify.isRead()) {
                notify.setRead(true);
                repository.updatePush(notify);
            }
        }
    }

    private void setColors() {
        Utils.setColorStatusBar(this, ColorManager.getPrimaryColor(this));
        // On a light primary colour the status bar icons are switched to dark so they stay
        // visible.
        if (!Utils.isColorDark(ColorManager.getPrimaryColor(this))) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        toolbar.setTitleTextColor(ColorManager.getPrimaryTextColor(this));
        toolbar.setBackgroundColor(ColorManager.getPrimaryColor(this));

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        // The back arrow is tinted to match the title text.
        upArrow.setColorFilter(ColorManager.getPrimaryTextColor(this), PorterDuff.Mode.SRC_ATOP);
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(upArrow);

        findViewById(R.id.layout).setBackgroundColor(ColorManager.getBackgroundColor(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled, but only Home closes the screen.
        return true;
    }
}
