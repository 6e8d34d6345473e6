package ru.dalnedor.otf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The "Сюрприз" animation shown over the product screen: one sweet per randomly picked modifier
 * ("sweet_count") grows in, then the screen closes with RESULT_OK.
 */
public class SurpriseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surprise);

        int sweetCount = getIntent().getIntExtra("sweet_count", 0);
        StringBuilder sweets = new StringBuilder(getString(R.string.surprise));
        // The line break is added only when there are sweets, so a zero or negative count shows
        // the caption alone.
        if (sweetCount > 0) sweets.append('\n');
        for (int i = 0; i < sweetCount; i++) sweets.append("\uD83C\uDF6C");

        TextView tvSurprise = findViewById(R.id.tvSurprise);
        tvSurprise.setText(sweets);
        // The text starts at a fifth of full size. The grow-in's end action is the only thing that
        // closes the screen, after 1200 ms.
        tvSurprise.setScaleX(0.2f);
        tvSurprise.setScaleY(0.2f);
        tvSurprise.animate().scaleX(1f).scaleY(1f).setDuration(1200).withEndAction(() -> {
            setResult(Activity.RESULT_OK);
            finish();
            // No exit animation, so the screen disappears as soon as the sweets reach full size.
            overridePendingTransition(0, 0);
        }).start();
    }
}
