/*
 * Colours a static screen with the ColorManager palette under a primary-coloured action bar, fills
 * the two description texts from LocalizationManager, and closes on Up.
 */
package ru.dalnedor.otf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;
import ru.dalnedor.otf.databinding.ActivityBonusesBinding;
import ru.dalnedor.otf.utils.ActivityExtKt;

/**
 * Tells how bonuses are earned and spent; both texts come from the server's localization strings.
 */
public class BonusesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBonusesBinding vb = ActivityBonusesBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActivityExtKt.setStatusBarColor(this, ColorManager.getPrimaryColor(this));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ColorManager.getPrimaryColor(this)));
        ActivityExtKt.setActionBarTitleColor(this, ColorManager.getPrimaryTextColor(this), "Бонусы");
        vb.layout.setBackgroundColor(ColorManager.getBackgroundColor(this));
        vb.tvHowToGetBonuses.setTextColor(ColorManager.getBackgroundTextColor(this));
        vb.tvHowToSpendBonuses.setTextColor(ColorManager.getBackgroundTextColor(this));
        // The headings use the background text colour and the descriptions the secondary one.
        vb.tvHowToGetBonusesDescription.setTextColor(ColorManager.getBackgroundSecondaryTextColor(this));
        vb.tvHowToSpendBonusesDescription.setTextColor(ColorManager.getBackgroundSecondaryTextColor(this));

        // Only the descriptions are set here; the headings keep their layout text.
        vb.tvHowToGetBonusesDescription.setText(LocalizationManager.getHowToGetBonusDescription(this));
        vb.tvHowToSpendBonusesDescription.setText(LocalizationManager.getHowToSpendBonusDescription(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
