/*
 * Paints the layout and text in the ColorManager colours and shows the welcome text from
 * LocalizationManager. The continue button starts MainActivity with every extra this screen
 * received and replaces the whole task, so Back cannot return here.
 */
package ru.dalnedor.otf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;

/**
 * Shows the server's welcome text, then opens the main screen with the extras the splash passed on
 * (a push's action_type/action_id).
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        View layout = findViewById(R.id.layout);
        TextView tvWelcome = findViewById(R.id.tvWelcome);

        layout.setBackgroundColor(ColorManager.getBackgroundColor(this));
        tvWelcome.setTextColor(ColorManager.getBackgroundTextColor(this));
        tvWelcome.setText(LocalizationManager.getWelcomeText(this));

        findViewById(R.id.btnContinue).setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            // A start without extras gives a null bundle, so nothing is copied in that case.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            // NEW_TASK together with CLEAR_TASK removes this screen and everything under it from
            // the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
