/*
 * Shows a story as a sequence of images, one at a time, with tap navigation, a timed progress bar,
 * a close button and a loading overlay. A single index state picks the image. Taps and the
 * progress bar's finish callback both move it through toNextImage and toPreviousImage, which hand
 * off to the caller's story callbacks at either end of the list. Pressing and Coil's load states
 * write isPause, which is passed to the progress bar, while isLoading drives the centered overlay.
 */
package ru.dalnedor.otf.fragment.compose

import android.app.Activity
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import ru.dalnedor.otf.fragment.compose.common.InstagramSlicedProgressBar

/**
 * images must hold at least one entry, because images[index] is read with index starting at 0;
 * page and currentPage are only compared with each other.
 */
@Composable
fun StoriesImage(
    modifier: Modifier,
    images: List<String>,
    toNextStory: () -> Unit,
    toPreviousStory: () -> Unit,
    page: Int,
    currentPage: Int
) {
    // Changed only by the two lambdas below, which keep it within 0 until images.size - 1.
    var index by remember { mutableStateOf(0) }
    // Written both by the press handler and by the image load callback, so the progress bar sees
    // whichever write came last.
    var isPause by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // At the last image the index stays put and toNextStory is called instead; with 4 images,
    // index 3 triggers toNextStory. The Int result is the value Log.i returns.
    val toNextImage: () -> Int = {
        if (index < images.size - 1) {
            index++
        } else {
            toNextStory()
        }
        Log.i("DEBUG", "next $index")
    }

    // At index 0 the index stays put and toPreviousStory is called instead.
    val toPreviousImage: () -> Int = {
        if (index > 0) {
            index--
        } else {
            toPreviousStory()
        }
        Log.i("DEBUG", "prev $index")
    }

    Box(
        modifier = modifier
            .background(Color.Black)
            .pointerInput(Unit) {
                // Box width in pixels, used to split the tap area at one quarter.
                val width = size.width

                // Pauses while pressed; a short tap right of the first quarter goes forward, otherwise back
                detectTapGestures(
                    onPress = { offset ->
                        val start = System.currentTimeMillis()
                        isPause = true
                        tryAwaitRelease()
                        if (System.currentTimeMillis() - start < 200) {
                            // With width 1080, a tap at x = 300 (> 270) goes forward and one at x
                            // = 200 goes back; a press held 200 ms or longer only pauses.
                            if (offset.x > width / 4) toNextImage() else toPreviousImage()
                        }
                        isPause = false
                    })
            },
        contentAlignment = Alignment.TopCenter
    ) {
        // Rebuilt whenever index changes; the later crossfade call sets the fade to 200 ms.
        val imageRequest = ImageRequest.Builder(context)
            .data(images[index])
            .crossfade(true)
            .crossfade(durationMillis = 200)
            .build()

        AsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
            onState = {
                when (it) {
                    // Empty, Error and Success all clear both flags, so the timer resumes even
                    // after a failed load.
                    AsyncImagePainter.State.Empty -> {
                        isPause = false
                        isLoading = false
                        Log.i(
                            TAG, "Coil loading state Empty"
                        )
                    }

                    is AsyncImagePainter.State.Error -> {
                        isPause = false
                        isLoading = false
                        Log.i(
                            TAG, "Coil loading state Error"
                        )
                    }

                    is AsyncImagePainter.State.Loading -> {
                        // While the image loads, the progress bar is paused and the overlay is
                        // shown.
                        isPause = true
                        isLoading = true
                        Log.i(
                            TAG, "Coil loading state Loading"
                        )
                    }

                    is AsyncImagePainter.State.Success -> {
                        isPause = false
                        isLoading = false
                        Log.i(
                            TAG, "Coil loading state Success"
                        )
                    }
                }
            }
        )

        Row(
            modifier = Modifier
                .height(40.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the story whose page equals currentPage gets a progress bar; other pages show
            // just the close button.
            if (page == currentPage) {
                // The bar's own onFinished goes through toNextImage, so timed advances follow the same
                // last-image hand-off as taps.
                InstagramSlicedProgressBar(
                    modifier = modifier
                        .height(48.dp)
                        .padding(
                            horizontal = 4.dp,
                            vertical = 0.dp
                        )
                        .weight(1f),
                    duration = DURATION,
                    steps = images.size - 1,
                    currentStep = index,
                    paused = isPause,
                    onFinished = { toNextImage() }
                )
            }
            // The safe cast means a click does nothing when the context is not an Activity.
            IconButton(
                onClick = {
                    (context as? Activity)?.finish()
                }, content = storiesImageCloseIcon)
        }

        Box(
            modifier = modifier, contentAlignment = Alignment.Center
        ) {
            // Centered overlay that scales and expands in while isLoading is true and collapses
            // when it turns false.
            AnimatedVisibility(
                visible = isLoading,
                enter = scaleIn() + expandVertically(expandFrom = Alignment.CenterVertically),
                exit = scaleOut() + shrinkVertically(shrinkTowards = Alignment.CenterVertically),
                content = storiesImageProgress
            )
        }
    }
}

/**
 * Passed to the progress bar as duration.
 */
private const val DURATION = 5000
/**
 * Tag for the Coil state logs; the navigation logs use "DEBUG" instead.
 */
private const val TAG = "StoriesImageDebug"

@Preview
@Composable
fun StoriesImagePreview() {
    // page equals currentPage here, so the preview includes the progress bar over four sample
    // images.
    StoriesImage(modifier = Modifier.fillMaxSize(),
        images = listOf(
            "https://media.example/upload/files/thumbs/1555915006.jpg",
            "https://media.example/upload/files/thumbs/1616384000.jpg",
            "https://media.example/upload/files/thumbs/1623905007.jpg",
            "https://media.example/upload/files/thumbs/1623905072.jpg",
        ),
        toNextStory = { Log.d("DEBUG", "launch to next story") },
        toPreviousStory = { Log.d("DEBUG", "return to previous story") },
        page = 0,
        currentPage = 0
    )
}
