/*
 * Shows an update notice whose link target is the stored new-app link. The text is parsed as HTML,
 * so the newlines collapse into spaces, and LinkMovementMethod makes the anchor tappable.
 */
package ru.dalnedor.otf;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalnedor.otf.core.settings.Settings;

public class DownloadNewVersionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_new_app);
        TextView textMessage = findViewById(R.id.text_message);
        textMessage.setText(Html.fromHtml("Вышло обновление!\n\n Доступно для скачивания <a href='" + Settings.getNewAppLink(this) + "'>здесь</a>.", 0));
        textMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
