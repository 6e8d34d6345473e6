/*
 * Shows localized explanatory text before an order is placed, keeping the delivery type it was
 * opened with. Continue opens OrderActivity with that same delivery type and leaves this screen on
 * the back stack. Return and the toolbar's Up button close it.
 */
package ru.dalnedor.otf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.model.DeliveryType;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.core.settings.LocalizationManager;

public class ExplanationActivity extends AppCompatActivity {

    /**
     * Holds a DeliveryType ordinal; onCreate overwrites the default with the intent's value.
     */
    private int deliveryType = DeliveryType.DELIVERY.ordinal();
    private Toolbar toolbar;
    private Button btnContinue;
    private Button btnReturn;
    private TextView text;
    private TextView header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explanation);
        toolbar = findViewById(R.id.toolbar);
        btnContinue = findViewById(R.id.btnContinue);
        btnReturn = findViewById(R.id.btnReturn);
        // Throws when the intent has no extras at all; a bundle without the key yields 0.
        deliveryType = getIntent().getExtras().getInt("delivery_type");
        text = findViewById(R.id.tvExplanationText);
        header = findViewById(R.id.explanationHeader);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        setColors();
        onButtonReturnClick();
        onButtonContinueClick();
    }

    private void setColors() {
        Utils.setColorStatusBar(this, ColorManager.getPrimaryColor(this));
        if(!Utils.isColorDark(ColorManager.getPrimaryColor(this))) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        toolbar.setTitleTextColor(ColorManager.getPrimaryTextColor(this));
        toolbar.setBackgroundColor(ColorManager.getPrimaryColor(this));

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(ColorManager.getPrimaryTextColor(this), PorterDuff.Mode.SRC_ATOP);
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(upArrow);

        findViewById(R.id.layout).setBackgroundColor(ColorManager.getBackgroundColor(this));

        // The text is filled from setColors, which works because text and header are looked up
        // before setColors is called in onCreate.
        setText();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void onButtonReturnClick() {
        btnReturn.setOnClickListener(v -> finish());
    }

    private void onButtonContinueClick() {
        // This screen is not finished, so Back from the order screen returns here.
        btnContinue.setOnClickListener(v -> {
            Intent intent = new Intent(this, OrderActivity.class);
            intent.putExtra("delivery_type", deliveryType);
            Log.e("asd", String.valueOf(deliveryType));
            startActivity(intent);
        });
    }

    private void setText() {
        text.setText(LocalizationManager.getExplanationText(this));
        header.setText(LocalizationManager.getExplanationHeader(this));
    }
}
