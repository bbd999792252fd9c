/*
 * Renders the home summary screen from SummaryViewModel's state flows. A fixed toolbar sits above
 * a scrolling column whose body appears only once summaryState is a SelectedDay. That day drives
 * the week row and the weekly progress card, while the today-measurement flow supplies the
 * selected tab and today's card. Tab bounds measured during layout are passed back to the view
 * model, which is asked to show tips whenever the lifecycle reaches RESUMED. Article clicks go
 * through onContentItemClick, with access granted if either the stored VIP preference or the view
 * model's premium flag is true.
 */
package com.velmevik.blood.presentation.home.summary.root

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.R
import com.velmevik.blood.data.articles.model.Article
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.home.common.onContentItemClick
import com.velmevik.blood.presentation.home.components.BigTitleToolbar
import com.velmevik.blood.presentation.home.components.MeasurementTabs
import com.velmevik.blood.presentation.home.components.SubTitle
import com.velmevik.blood.presentation.home.insights.articles.ArticlesScreen
import com.velmevik.blood.presentation.home.summary.lastMeasurement.LastMeasurement
import com.velmevik.blood.presentation.home.summary.recommended.ArticlesColumnLayout
import com.velmevik.blood.presentation.home.summary.todayMeasurement.TypedTodayMeasurement
import com.velmevik.blood.presentation.home.summary.weeklyProgress.WeeklyProgress
import com.velmevik.platforms.premium.revenueCat.ShPreferencesRevenue
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

@Composable
fun SummaryScreen(
    model: SummaryViewModel = koinViewModel(),
    onSettingsClick: () -> Unit,
    onTrackClick: (MeasurementType) -> Unit,
    onNewMeasureClick: (MeasurementType) -> Unit,
    onHistoryClick: () -> Unit,
    onWeeklyProgressClick: (SelectedDay) -> Unit,
    onArticleClick: (Article) -> Unit,
    onPremiumClick: () -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // updates arriving in the background are applied on return.
    val summaryState by model.summaryState.collectAsStateWithLifecycle()
    val isPremium by model.isPremium.collectAsStateWithLifecycle()
    val todayMeasurementState by model.todayMeasurementSF.collectAsStateWithLifecycle()
    // The tab selection comes from the today-measurement state, not from summaryState, so it stays
    // current even while the summary is still Loading.
    val measurementType = todayMeasurementState.measurementType
    val lifecycleOwner = LocalLifecycleOwner.current
    // Turning the lifecycle flow into Compose state makes every transition recompose this screen
    // and change the LaunchedEffect key below.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    val context = LocalContext.current
    // isVip is read as a plain Boolean from the preferences wrapper during composition and is
    // combined with isPremium when routing article clicks.
    val vip: Boolean = ShPreferencesRevenue(context).isVip

    // Show the summary tips each time the screen is resumed.
    LaunchedEffect(lifecycleState) {
        // The effect restarts on every lifecycle change, cancelling the previous run, so this
        // check limits the call to the RESUMED state. For example, background then foreground goes
        // STARTED to RESUMED and triggers it again.
        if (lifecycleState == Lifecycle.State.RESUMED) {
            Timber.d("SummaryScreen-TAG, LaunchedEffect(lifecycleState)")
            model.showSummaryTips()
        }
    }

    Box {
        Column {
            BigTitleToolbar(
                modifier = Modifier.padding(bottom = padding),
                textResId = R.string.summary_title,
                iconResId = R.drawable.ic_settings
            ) {
                onSettingsClick.invoke()
            }
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState()),
            ) {
                when (summaryState) {
                    // While loading, only the toolbar is drawn and the scroll column stays empty.
                    Loading -> {
                    }

                    is SelectedDay -> {
                        // An explicit cast is needed because summaryState is a delegated property,
                        // which Kotlin cannot smart cast after the is check.
                        val selectedDay = summaryState as SelectedDay
                        WeekRow(
                            modifier = Modifier
                                .padding(horizontal = padding)
                                .fillMaxWidth(),
                            weekDays = selectedDay.weekDays,
                            todayDayOfWeek = selectedDay.todayDayOfWeek,
                        )
                        MeasurementTabs(
                            modifier = Modifier
                                .onGloballyPositioned {
                                    // This runs after each placement, so the stored rectangle
                                    // follows scrolling and size changes. boundsInRoot gives
                                    // root-relative pixel coordinates used to position the tip
                                    // highlight.
                                    model.saveSummaryTabsTipsBounds(
                                        boundsInRootRect = it.boundsInRoot(),
                                        cornersRadius = 8f
                                    )
                                },
                            measurementType = measurementType,
                            isHighlighted = false,
                            onClick = model::onNewTabClick
                        )
                        // The view model itself is passed down, so the today card can call it
                        // directly besides the two navigation callbacks.
                        TypedTodayMeasurement(
                            viewModel = model,
                            todayMeasurement = todayMeasurementState,
                            onTrackClick = onTrackClick,
                            onNewMeasureClick = onNewMeasureClick,
                        )
                        LastMeasurement(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = padding, top = paddingBig, end = padding),
                            onHistoryClick = onHistoryClick,
                        )
                        SubTitle(
                            modifier = Modifier.padding(
                                start = padding,
                                top = paddingBig,
                                end = padding,
                                bottom = padding
                            ),
                            textResId = R.string.weekly_progress_title
                        )
                        // One shape instance serves both the clip and the border, so the two
                        // rounded outlines match exactly.
                        val cornerShape = RoundedCornerShape(10.dp)
                        // The clip is placed before clickable so the touch ripple is bounded by
                        // the rounded corners. The click hands the whole SelectedDay, not just a
                        // date, to the navigation callback.
                        WeeklyProgress(
                            modifier = Modifier
                                .padding(horizontal = padding)
                                .fillMaxWidth()
                                .clip(cornerShape)
                                .clickable { onWeeklyProgressClick(selectedDay) },
                            borderShape = cornerShape,
                            selectedDay = selectedDay
                        )
                        SubTitle(
                            modifier = Modifier.padding(
                                start = padding,
                                top = paddingBig,
                                end = padding
                            ), textResId = R.string.recommended_title
                        )
                        // ArticlesScreen provides the article list to this trailing lambda, and
                        // the recommended column is laid out inside it.
                        ArticlesScreen { articles ->
                            ArticlesColumnLayout(
                                modifier = Modifier.padding(
                                    start = padding,
                                    end = padding,
                                    bottom = padding
                                ),
                                articles = articles,
                                onItemClick = onContentItemClick(
                                    vip || isPremium,
                                    onArticleClick,
                                    onPremiumClick
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}
