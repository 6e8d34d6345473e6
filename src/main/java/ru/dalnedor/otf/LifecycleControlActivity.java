package ru.dalnedor.otf;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalnedor.otf.core.Repository;
import ru.dalnedor.otf.core.settings.ParametersManager;

/**
 * Base of the screens that read the data the splash loads. When that data is gone (the process was
 * restored after being killed), or the app comes back from the background while the project must
 * be checked again, the app restarts from the splash.
 */
public class LifecycleControlActivity extends AppCompatActivity {
    private boolean wasInBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restart finishes this screen, but subclass onCreate still runs on return. Subclasses
        // must check isFinishing before using the data.
        if (!Repository.isLoaded) {
            restartFromSplash();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (wasInBackground) {
            // The flag is cleared first, so one return from the background triggers at most one
            // restart.
            wasInBackground = false;
            if (ParametersManager.checkingProjectWhenExitingTheBackgroundMode(this)) {
                restartFromSplash();
            }
        }
    }

    /**
     * UI_HIDDEN comes when no screen of the app is visible any more, i.e. it went to the background.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            wasInBackground = true;
        }
    }

    private void restartFromSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        // The cleared task drops every screen built on the missing data.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
