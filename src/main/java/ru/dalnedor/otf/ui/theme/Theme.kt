package ru.dalnedor.otf.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Unfilled part of the story progress segments and the loading spinner, shown over black.
 */
val trackColor = Color(0x66FFFFFF)

/**
 * Filled part of the story progress segments and the close icon tint.
 */
val trackProgressColor = Color.White

@Composable
fun Otf_androidTheme(content: @Composable () -> Unit) {
    // Follows the system dark mode with the default Material 3 schemes; no dynamic colours.
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
        content = content
    )
}
