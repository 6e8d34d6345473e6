/*
 * Loads the URL from the "link" extra into a WebView with JavaScript and DOM storage turned on.
 * onCreate first finds the progress bar. setColors then themes the status bar, action bar, back
 * arrow and spinner from ColorManager and sets the title from the "name" extra. A WebViewClient
 * hides the spinner once a page finishes. If the link is absent, the screen closes before anything
 * loads, and the up arrow closes it as well.
 */
package ru.dalnedor.otf;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalnedor.otf.core.Utils;
import ru.dalnedor.otf.core.settings.ColorManager;
import ru.dalnedor.otf.utils.ActivityExtKt;

/**
 * Shows the page of the extra "link" under the title of the extra "name" (stories' links, the
 * delivery zones and pickup points maps).
 */
public class WebViewActivity extends AppCompatActivity {
    public static final String PARAM_LINK = "link";
    public static final String PARAM_NAME = "name";

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // setColors tints this bar's indeterminate drawable, so the bar must be found before
        // setColors runs.
        progressBar = findViewById(R.id.progressBar);
        setColors();

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Nothing makes the spinner visible again, so it disappears after the first finished page
        // and stays hidden during later navigation inside the view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        String link = getIntent().getStringExtra(PARAM_LINK);
        // Both null and "" end the screen; the return stops loadUrl from running after finish.
        if (link == null || link.isEmpty()) {
            finish();
            return;
        }
        webView.loadUrl(link);
    }

    private void setColors() {
        Utils.setColorStatusBar(this, ColorManager.getPrimaryColor(this));
        // A light primary colour switches the status bar icons to dark so they stay readable.
        if (!Utils.isColorDark(ColorManager.getPrimaryColor(this)))
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ColorManager.getPrimaryColor(this)));

        String name = getIntent().getStringExtra(PARAM_NAME);
        // A missing name becomes an empty title instead of null.
        ActivityExtKt.setActionBarTitleColor(this, ColorManager.getPrimaryTextColor(this), name != null ? name : "");

        Drawable d = getDrawable(R.drawable.ic_back);
        d.setColorFilter(ColorManager.getPrimaryTextColor(this), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(d);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar.getIndeterminateDrawable().setColorFilter(ColorManager.getAccentColor(this), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow only finishes the screen, and the item still goes to super, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
