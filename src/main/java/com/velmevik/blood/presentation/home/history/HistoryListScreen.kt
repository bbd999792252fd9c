/*
 * Renders the measurement history screen: a top bar with back, track and share actions, a row of
 * measurement-type tabs, and a body chosen from the view model's history state. Two flows on
 * HistoryListViewModel drive the screen, the selected measurement type and the history state; both
 * are collected as Compose state, so any emission recomposes the screen. Tab clicks go back into
 * the view model through switchMeasurementType. When data arrives, an empty period list shows a
 * placeholder that offers to add a measurement of the current type, and a non-empty one is handed
 * to MeasurementsList. That list renders period headings and measurement rows in one lazy column.
 */
package com.velmevik.blood.presentation.home.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import com.velmevik.blood.R
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.common.contentLoading.Loading
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.theme.outline
import com.velmevik.blood.presentation.home.components.MeasurementTabs
import com.velmevik.blood.presentation.home.components.NoMeasurements
import com.velmevik.blood.presentation.home.components.measurementItem.MeasurementRow

/**
 * The view model defaults to the Koin-resolved instance, and navigation is left to the caller
 * through the four callbacks.
 */
@Composable
fun HistoryListScreen(
    model: HistoryListViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onTrackClick: () -> Unit,
    onShareClick: () -> Unit,
    onAddMeasureClick: (MeasurementType) -> Unit
) {
    // collectAsStateWithLifecycle gathers values only while the lifecycle is at least STARTED, and
    // it keeps the last value in between.
    val measurementType = model.measurementType.collectAsStateWithLifecycle()
    val state = model.historyState.collectAsStateWithLifecycle()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // All three header parts are aligned inside one full-width Box, so the title stays centred
        // on the whole width whatever the icons measure. The top edge gets padding plus 10.dp, and
        // the status bar inset is added inside that.
        Box(
            modifier = Modifier
                .padding(top = padding)
                .padding(
                    horizontal = padding,
                    vertical = 10.dp
                )
                .fillMaxWidth()
                .statusBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Each clickable icon remembers its own MutableInteractionSource and uses an unbounded
            // ripple, so the press effect is not clipped to the icon bounds.
            Image(
                painter = painterResource(R.drawable.ic_arrow_back_24),
                contentDescription = null,
                modifier = Modifier
                    .align(alignment = Alignment.CenterStart)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = onBackClick
                    )
            )
            Text(
                modifier = Modifier.align(alignment = Alignment.Center),
                text = stringResource(R.string.history_title),
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 15.sp
            )
            // The track and share icons sit together at the end edge, each pushed 10.dp from
            // whatever comes before it.
            Row(
                modifier = Modifier.align(alignment = Alignment.CenterEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_track_28),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onTrackClick
                        )
                )
                Image(
                    painter = painterResource(R.drawable.ic_share),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onShareClick
                        )
                )
            }
        }

        // Selecting a tab calls switchMeasurementType on the view model, and the highlighted tab
        // follows the measurementType flow rather than local state.
        MeasurementTabs(
            modifier = Modifier.padding(horizontal = 18.dp, vertical = paddingSmall),
            measurementType = measurementType.value,
            false,
            onClick = model::switchMeasurementType,
        )

        // Loading is matched by equality, not by type. Any state other than Loading or Data leaves
        // the area below the tabs empty.
        when (val screenState = state.value) {
            HistoryListViewModel.Loading -> Loading()

            is HistoryListViewModel.Data -> {
                val periodMeasurements = screenState.periodMeasurements
                // An empty list in Data means no measurements to show, which is not the same as
                // still loading.
                if (periodMeasurements.isEmpty()) {
                    NoMeasurements(
                        modifier = Modifier.padding(
                            start = padding,
                            top = 74.dp,
                            end = padding
                        ),
                        measurementType = measurementType.value,
                        onActionClick = remember(onAddMeasureClick, measurementType) {
                            {
                                // The remember key is the State holder, not its value, so this
                                // lambda reads measurementType.value when tapped and passes
                                // whatever tab is selected at that moment.
                                onAddMeasureClick(measurementType.value)
                            }
                        }
                    )
                } else {
                    // No modifier is passed, so the list uses the default Modifier and takes the
                    // remaining space in the Column.
                    MeasurementsList(
                        periodMeasurements = periodMeasurements
                    )
                }
            }

            else -> {}
        }
    }
}

/**
 * Lays out a flat, pre-grouped list in which headings and measurements are already interleaved in
 * display order, so no grouping happens here.
 */
@Composable
private fun MeasurementsList(
    modifier: Modifier = Modifier,
    periodMeasurements: List<HistoryListViewModel.PeriodMeasurement>
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = padding),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A PeriodName becomes a larger heading with 14.dp of vertical padding, and a
        // HistoryMeasurement becomes a full-width row with a rounded 1.dp outline border. Any
        // other subtype renders nothing but still takes a slot with 10.dp spacing.
        items(periodMeasurements) { measurement ->
            when (measurement) {
                is HistoryListViewModel.PeriodMeasurement.PeriodName -> Text(
                    modifier = Modifier.padding(vertical = 14.dp),
                    text = measurement.name,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.W600
                )

                is HistoryListViewModel.PeriodMeasurement.HistoryMeasurement -> MeasurementRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, outline, RoundedCornerShape(10.dp)),
                    measurement = measurement.measurement
                )

                else -> {}
            }
        }
    }
}
