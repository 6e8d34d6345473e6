/*
 * Two composable lambdas held as values so they can be passed as slots: a tinted close icon, and a
 * circular progress indicator typed for AnimatedVisibilityScope content.
 */
package ru.dalnedor.otf.fragment.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.dalnedor.otf.R
import ru.dalnedor.otf.ui.theme.trackColor
import ru.dalnedor.otf.ui.theme.trackProgressColor

/**
 * FillWidth scales the drawable to fill the 36 dp width, and the tint recolors it with
 * trackProgressColor.
 */
internal val storiesImageCloseIcon: @Composable (() -> Unit) = {
    Image(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = stringResource(id = R.string.icon_close),
        modifier = Modifier
            .size(size = 36.dp),
        contentScale = ContentScale.FillWidth,
        colorFilter = ColorFilter.tint(color = trackProgressColor)
    )
}

/**
 * The AnimatedVisibilityScope receiver goes unused in the body; it only fixes the lambda's type.
 */
internal val storiesImageProgress: @Composable AnimatedVisibilityScope.() -> Unit = {
    CircularProgressIndicator(
        color = trackColor
    )
}
