/*
 * Opens a full-screen story screen for the category the caller passed in the launching intent,
 * drawn inside the app theme on a background-coloured surface.
 */
package ru.dalnedor.otf

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import ru.dalnedor.otf.fragment.compose.StoryScreen
import ru.dalnedor.otf.ui.theme.Otf_androidTheme

class StoriesActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the "page" extra as an int. It falls back to 0 when the extra is absent.
        // StoryScreen then receives it as the category.
        val category = intent.getIntExtra("page", 0)

        setContent {
            Otf_androidTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    StoryScreen(category)
                }
            }
        }
    }
}
