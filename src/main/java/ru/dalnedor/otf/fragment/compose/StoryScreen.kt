/*
 * Shows stories from a view model obtained through Koin as a full-screen, black-backed horizontal
 * pager with a page-turn effect and hides the status bar. When the pager settles on a page, an
 * effect hands that page's story to the view model and then copies the page index into local
 * state, which each page's image receives with its own index. Each page's image gets callbacks
 * that animate the pager one page forward or back, and buttons for the settled story sit over it.
 */
package ru.dalnedor.otf.fragment.compose

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject
import ru.dalnedor.otf.ui.theme.Otf_androidTheme
import kotlin.math.abs
import kotlin.math.min

@Composable
fun StoryScreen(storyIndex: Int) {
    // `inject` returns a Lazy, so the view model is looked up in Koin on first access, not at
    // declaration.
    val storyScreenViewModel: StoryScreenViewModel by inject(StoryScreenViewModel::class.java)
    // A story index past the last story starts the pager on the first page.
    val state = rememberPagerState(initialPage = if (storyIndex >= storyScreenViewModel.stories.size) 0 else storyIndex, pageCount = { storyScreenViewModel.storiesPageCount })
    val coroutineScope = rememberCoroutineScope()
    // This copy is updated only after `updateStoryState` runs, so the images see a new page one
    // effect later than the pager does.
    var currentPage by remember {
        mutableStateOf(state.currentPage)
    }
    HideSystemUI()
    // Restarts on every page change; indexing `stories` assumes the list is non-empty and holds at
    // least `storiesPageCount` entries.
    LaunchedEffect(state.currentPage) {
        storyScreenViewModel.updateStoryState(
            storyScreenViewModel.stories[state.currentPage]
        )
        currentPage = state.currentPage
    }

    HorizontalPager(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Black),
        state = state
    ) { pageIndex ->
        val offset = state.currentPage - pageIndex + state.currentPageOffsetFraction
        // Page turn effect: rotate the page around its edge and darken it as it moves away
        val animationStyle = Modifier
            .fillMaxSize()
            .graphicsLayer {
                // `offset` is 0 for the settled page, positive for pages before it and negative
                // for pages after it; with page 2 settled and fraction 0.3, page 3 gets -0.7 and
                // pivots on its left edge.
                val isTurningLeft = offset < 0
                // At offset -1 the easing returns 1, giving 105 degrees, which `min` caps to 90 so
                // the page is edge-on.
                rotationY = min(
                    FastOutLinearInEasing.transform(abs(offset))
                        .times(if (isTurningLeft) 105f else -105f),
                    90f
                )
                transformOrigin =
                    TransformOrigin(if (isTurningLeft) 0f else 1f, 0.5f)
            }
            .drawWithContent {
                drawContent()
                // Darkness grows with distance: offset 0.5 gives alpha 0.35, while the settled
                // page gets none.
                drawRect(
                    color = Color.Black.copy(alpha = abs(offset) * 0.7f)
                )
            }

        Box(
            modifier = animationStyle,
            contentAlignment = Alignment.Center
        ) {
            StoriesImage(
                Modifier
                    .fillMaxSize(),
                storyScreenViewModel.stories[pageIndex].content,
                toNextStory = {
                    coroutineScope.launch {
                        // The guard stops at the last story, so the modulo never wraps to the
                        // first.
                        if (state.currentPage < storyScreenViewModel.stories.size - 1)
                            state.animateScrollToPage((state.currentPage + 1) % storyScreenViewModel.stories.size)
                    }
                },
                toPreviousStory = {
                    coroutineScope.launch {
                        if (state.currentPage > 0)
                            // Likewise the guard keeps the index from going negative.
                            state.animateScrollToPage((state.currentPage - 1) % storyScreenViewModel.stories.size)
                    }
                },
                page = pageIndex,
                currentPage = currentPage
            )
            // Uses the settled page's story, not `pageIndex`, so during a swipe both visible pages
            // show the same buttons.
            StoryButtons(
                story = storyScreenViewModel.stories[state.currentPage],
                context = LocalContext.current
            )
        }
    }
}

@Composable
private fun HideSystemUI() {
    val systemUiController = rememberSystemUiController()
    // Set on every recomposition; nothing here shows the bar again.
    systemUiController.isStatusBarVisible = false
}

@Preview(showBackground = true)
@Composable
fun StoryScreenPreview() {
    Otf_androidTheme {
        // Resolves the view model through Koin, so the preview needs a Koin context.
        StoryScreen(0)
    }
}
