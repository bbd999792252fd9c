/*
 * Shows measurement history for the selected measurement type, with two charts, a period toggle
 * and indication values. TrackScreen collects three flows from TrackViewModel: measurement type,
 * period and track state. From the track state it picks an empty placeholder, the chart content,
 * or blank space while loading. Tab and period choices go back to the model through
 * switchMeasurementType and switchPeriod, which update those flows. Close, share and add actions
 * go to the caller's callbacks.
 */
package com.velmevik.blood.presentation.home.track.root

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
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
import com.velmevik.blood.domain.track.Period
import com.velmevik.blood.presentation.design.components.ActionButton
import com.velmevik.blood.presentation.design.components.darkButtonColors
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.home.components.MeasurementTabs
import com.velmevik.blood.presentation.home.components.NoMeasurements
import com.velmevik.blood.presentation.home.components.indicationRow.IndicationRow
import com.velmevik.blood.presentation.home.track.Chart
import com.velmevik.blood.presentation.home.track.PeriodToggleGroup
import com.velmevik.blood.presentation.utils.clickableBorderless

@Composable
fun TrackScreen(
    model: TrackViewModel = koinViewModel(),
    onCloseClick: () -> Unit,
    onShareClick: () -> Unit,
    onAddMeasureClick: (type: MeasurementType) -> Unit,
) {
    // The State holders are kept and read through .value further down, so each composable that
    // reads one recomposes when it changes. Collection pauses while the lifecycle is below
    // STARTED.
    val measurementType = model.measurementType.collectAsStateWithLifecycle()
    val period = model.period.collectAsStateWithLifecycle()
    val trackState = model.trackState.collectAsStateWithLifecycle()

    Column {
        // Top bar: close button, title, share button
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
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .clickableBorderless(onCloseClick)
            )
            // Box overlays its children, so the title stays centred across the full width whatever
            // the widths of the two icons.
            Text(
                text = stringResource(R.string.track_title),
                modifier = Modifier
                    .align(Alignment.Center),
                fontSize = 17.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 15.sp,
            )
            Image(
                painter = painterResource(R.drawable.ic_share),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickableBorderless(onShareClick)
            )
        }

        // The tab row shows the current type and reports a tap to the model, and the new type
        // returns through measurementType.
        MeasurementTabs(
            Modifier.padding(horizontal = 18.dp, vertical = paddingSmall),
            measurementType.value,
            false,
            model::switchMeasurementType
        )

        // weight(1f) gives this column all the height left after the top bar and tabs, so the
        // weights inside it share only that remainder.
        Column(
            modifier = Modifier
                .padding(
                    start = padding,
                    end = padding,
                    top = paddingSmall,
                )
                .weight(1f)
        ) {
            // A TrackData value that is neither EmptyTrackData nor GraphicsTrackData matches the
            // first branch but renders nothing.
            when (val currentTrackState = trackState.value) {
                is TrackData -> {
                    // The empty case is matched by equality before the GraphicsTrackData type
                    // check, so it always gets the placeholder.
                    if (currentTrackState == EmptyTrackData) {
                        NoMeasurements(
                            Modifier.padding(top = 74.dp),
                            measurementType.value,
                            remember(onAddMeasureClick, measurementType) {
                                {
                                    // measurementType is the State object, so the remember key
                                    // stays the same when the type changes. Reading .value at
                                    // click time still passes the current type to
                                    // onAddMeasureClick.
                                    onAddMeasureClick(measurementType.value)
                                }
                            },
                        )
                        // The spacer takes the leftover height, so the placeholder stays near the
                        // top instead of being centred.
                        Spacer(Modifier.weight(1f))
                    } else if (currentTrackState is GraphicsTrackData) {
                        GraphicsTrackDataUI(
                            currentTrackState,
                            period.value,
                            getAddActionResId(measurementType.value),
                            model::switchPeriod,
                            remember(onAddMeasureClick, measurementType) {
                                {
                                    onAddMeasureClick(measurementType.value)
                                }
                            },
                        )
                    }
                }

                // Loading draws nothing, but the weighted spacer keeps the column at its full
                // height.
                Loading -> {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Maps each measurement type to the string resource for its add-action button label. Because when
 * is used as an expression, a new MeasurementType needs its own branch here.
 */
@Composable
private fun getAddActionResId(type: MeasurementType): Int {
    return when (type) {
        MeasurementType.HeartRate -> R.string.add_hr_action
        MeasurementType.BloodPressure -> R.string.add_bp_action
        MeasurementType.BloodOxygen -> R.string.add_bo_action
        MeasurementType.Temperature -> R.string.add_temp_action
    }
}

/**
 * As a ColumnScope extension it can use weight. The spacer, toggle, indication row and button keep
 * their natural heights, and the two charts, each with weight 1f, split what remains. For example,
 * with 400dp left, each chart gets 200dp.
 */
@Composable
private fun ColumnScope.GraphicsTrackDataUI(
    data: GraphicsTrackData,
    period: Period,
    actionResId: Int,
    onSwitchPeriod: (Period) -> Unit,
    onActionClick: () -> Unit
) {
    // with brings chartData, yAxisNames, xAxisNames and yAxisNormalLines from topGraphicData into
    // scope. The second chart reads the same members from bottomGraphicData.
    with(data.topGraphicData) {
        Chart(
            Modifier
                .fillMaxWidth()
                .weight(1f), chartData, yAxisNames, xAxisNames, yAxisNormalLines = yAxisNormalLines,
        )
    }
    Spacer(Modifier.height(padding))
    with(data.bottomGraphicData) {
        Chart(
            Modifier
                .fillMaxWidth()
                .weight(1f), chartData, yAxisNames, xAxisNames, yAxisNormalLines = yAxisNormalLines
        )
    }

    PeriodToggleGroup(
        Modifier
            .fillMaxWidth()
            .padding(
                top = padding,
            ), period, onSwitchPeriod
    )

    IndicationRow(
        Modifier.padding(top = padding),
        data.indications
    )
    // navigationBarsPadding keeps the button above the system navigation bar. The 40dp bottom
    // padding is added on top of that inset.
    ActionButton(
        Modifier
            .navigationBarsPadding()
            .padding(
                top = paddingBig,
                bottom = 40.dp
            ),
        actionResId,
        onClick = onActionClick,
        colors = darkButtonColors()
    )
}
