/*
 * Wraps StoryScreen(0) as a parameterless composable lambda.
 */
package ru.dalnedor.otf.fragment.compose

import androidx.compose.runtime.Composable

internal val storyScreenPreview: @Composable () -> Unit = {
    StoryScreen(0)
}
