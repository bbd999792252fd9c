/*
 * Runs a paged onboarding flow. OnboardingScreen logs one open event through LogScreen, then shows
 * a progress bar, a HorizontalPager of Page items built from every PageData value, and a bottom
 * button. The button either animates to the next page or, on the last page, calls onLastPageClick.
 * The pager state feeds both the progress bar and the button's choice, so both follow swipes as
 * well as clicks.
 */
package com.velmevik.blood.presentation.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingHuge
import com.velmevik.blood.presentation.design.phoneMaxWidth
import com.velmevik.blood.presentation.design.components.BottomActionButton
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * The logger defaults to the instance Koin injects, so callers only need to pass onLastPageClick.
 */
@Composable
fun OnboardingScreen(
    logger: AllAnalyticsLogger = koinInject(),
    onLastPageClick: () -> Unit
) {
    LogScreen(logger)

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Page count and order follow the PageData enum declaration, so adding a constant adds a
        // page and changes the size of each progress step.
        val pages = PageData.values()
        val pagerState = rememberPagerState { pages.size }
        val currentPage = pagerState.currentPage
        val hasNextPage = currentPage < pages.lastIndex
        // Progress includes the swipe offset so the bar moves while paging
        val progress = (currentPage + 1 + pagerState.currentPageOffsetFraction) / (pages.size + 1)

        // The denominator is pages.size + 1, so the bar never reaches full: with 3 pages it reads
        // 0.25, 0.5 and 0.75, and a quarter swipe forward from the first page gives about (0 + 1 +
        // 0.25) / 4 = 0.3125.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier
                .statusBarsPadding()
                .padding(start = paddingBig, top = paddingHuge, end = paddingBig)
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.onPrimary,
            strokeCap = StrokeCap.Round
        )

        // weight(1f) gives the pager all the height left after the bar and the button, so each
        // Page fills that area.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f)
        ) { page ->
            Page(pageData = pages[page])
        }
        val coroutineScope = rememberCoroutineScope()
        BottomActionButton(
            modifier = Modifier.widthIn(max = phoneMaxWidth),
            titleResId = R.string.continue_action,
        ) {
            // hasNextPage and currentPage come from the last composition, and currentPage moves to
            // the neighbouring page once a swipe passes halfway, so a click during a drag acts on
            // that page.
            if (hasNextPage) {
                coroutineScope.launch {
                    pagerState.animateScrollToPage(currentPage + 1)
                }
            } else {
                coroutineScope.launch {
                    onLastPageClick()
                }
            }
        }
    }
}

@Composable
private fun LogScreen(logger: AllAnalyticsLogger) {
    // rememberSaveable keeps the flag across configuration changes and saved-state restore, so the
    // open event is logged once per screen entry rather than on each recreation.
    var isScreenTracked by rememberSaveable { mutableStateOf(false) }

    // Keying on the flag relaunches the effect after it becomes true, but the check then skips
    // logging.
    LaunchedEffect(key1 = isScreenTracked) {
        if (!isScreenTracked) {
            logger.log("Onboarding_open")
            isScreenTracked = true
        }
    }
}

@Composable
fun Page(pageData: PageData) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) lets the image take all the space the two texts leave, and the per-page
        // alignment sets its horizontal position within that space.
        Image(
            painter = painterResource(pageData.imageResId),
            contentDescription = null,
            modifier = Modifier
                .weight(1f)
                .align(pageData.imageHorizontalAlignment)
        )
        Text(
            text = stringResource(pageData.titleResId),
            modifier = Modifier.padding(horizontal = paddingBig),
            fontSize = 39.sp,
            fontWeight = FontWeight.W800,
            textAlign = TextAlign.Center,
            lineHeight = 41.sp,
            letterSpacing = (-2).sp
        )
        // The description has a fixed 48dp height, so the title and image keep the same position
        // on every page whatever the description's length.
        Text(
            text = stringResource(pageData.descriptionResId),
            modifier = Modifier
                .padding(
                    start = paddingHuge,
                    top = paddingBig,
                    end = paddingHuge,
                    bottom = 48.dp
                )
                .height(48.dp),
            fontSize = 15.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center
        )
    }
}
