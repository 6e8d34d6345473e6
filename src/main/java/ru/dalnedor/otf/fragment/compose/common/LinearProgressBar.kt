/*
 * Draws a row of equal-width track segments with indices 0 through steps and fills them according
 * to currentStep. Segments before it are full, and the current one fills linearly from an
 * Animatable. When that animation completes while unpaused, it calls onFinished. Pausing freezes
 * the fill, and resuming finishes the remaining fraction in the matching share of duration.
 */
package ru.dalnedor.otf.fragment.compose.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import ru.dalnedor.otf.ui.theme.trackColor
import ru.dalnedor.otf.ui.theme.trackProgressColor

@Composable
fun InstagramSlicedProgressBar(
    modifier: Modifier,
    duration: Int,
    steps: Int,
    currentStep: Int,
    paused: Boolean,
    onFinished: () -> Unit,
) {
    val progressLineSize = 2
    // Each step starts from an empty bar.
    val percent = remember(currentStep) { Animatable(0f) }
    // Keyed on paused and the step, so a change cancels the running animateTo and restarts this block.
    LaunchedEffect(paused, currentStep) {
        if (!paused) {
            // The tween length scales with what is left, so speed stays constant across pauses:
            // with duration 5000 and a pause at 0.4, resuming runs 3000 ms.
            percent.animateTo(
                1f,
                animationSpec = tween(
                    durationMillis = (duration * (1f - percent.value)).toInt(),
                    easing = LinearEasing,
                ),
            )
            // Reached only if animateTo completes; a pause or step change cancels the coroutine
            // first, so onFinished is skipped.
            onFinished()
        } else {
            // stop keeps the current value, which the next unpaused run resumes from.
            percent.stop()
        }
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (i in 0..steps) {
            // weight(1f) splits the width evenly, and the track colour shows through the unfilled
            // part of each segment.
            Row(
                modifier = Modifier
                    .height(progressLineSize.dp)
                    .clip(RectangleShape)
                    .weight(1f)
                    .background(trackColor),
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    modifier = {
                        val m = Modifier
                            .background(trackProgressColor)
                            .fillMaxHeight()
                        // Current step follows the animation, earlier steps are full, later ones empty
                        when {
                            // Reading percent.value here makes this segment recompose on every
                            // animation frame.
                            i == currentStep -> m.fillMaxWidth(percent.value)
                            // Since the equal case is handled above, this matches only indices
                            // below currentStep.
                            i in 0..currentStep -> m.fillMaxWidth(1f)
                            else -> m.fillMaxWidth(0f)
                        }
                    }(),
                )
            }
            // The spacer goes between segments only, not after the last.
            if (i != steps) {
                Spacer(modifier = Modifier.width(4.dp))
            }
        }
    }
}
