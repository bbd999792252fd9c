/*
 * Screen where the user picks a report date range and measurement types, then starts report
 * generation and export. It collects three flows from ExportViewModel (interval, selected types,
 * export state) and holds only the date dialog's target locally. All changes go back through the
 * view model: toggleInterval, toggleMeasurementType, launchReportGeneration, launchExportPDF and
 * switchToPropertiesSelection. The export state picks what is drawn over the form: a spinner while
 * generating, a spinner plus the report capture once generated, a blocking alert on error, and
 * nothing during properties selection.
 */
package com.velmevik.blood.presentation.home.export

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import com.velmevik.blood.presentation.design.components.BottomActionButton
import com.velmevik.blood.presentation.design.components.darkButtonColors
import com.velmevik.blood.presentation.design.theme.outline
import com.velmevik.blood.presentation.design.theme.surface
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.home.components.BigTitleToolbar
import com.velmevik.blood.presentation.home.components.SelectionItem
import com.velmevik.blood.presentation.utils.asDateText
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.R
import java.util.TimeZone

/**
 * collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the screen
 * stops observing the view model when it is in the background.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExportScreen(
    model: ExportViewModel = koinViewModel(),
    onCloseClick: () -> Unit
) {
    val reportInterval = model.reportInterval.collectAsStateWithLifecycle()
    val selectedMeasurementTypes =
        model.selectedMeasurementTypes.collectAsStateWithLifecycle()
    val exportState = model.exportState.collectAsStateWithLifecycle()
    // Records which bound the open dialog edits, and Closed hides the dialog. It uses remember and
    // not rememberSaveable, so an open dialog closes on a configuration change.
    var dateDialogState by remember { mutableStateOf(DateDialogState.Closed) }

    // The form column and the state-driven overlays further down are separate siblings. The
    // overlays are not placed inside this column.
    Column {
        BigTitleToolbar(
            textResId = R.string.export_title,
            iconResId = R.drawable.ic_close,
            onIconClick = onCloseClick
        )

        // weight(1f, fill = true) gives the scrolling area all height left after the toolbar and
        // button. This keeps BottomActionButton pinned at the bottom however long the form grows.
        Column(
            modifier = Modifier
                .weight(weight = 1f, fill = true)
                .padding(horizontal = padding, vertical = 20.dp)
                .verticalScroll(state = rememberScrollState())
        ) {
            Text(
                text = stringResource(id = R.string.export_description),
                fontWeight = FontWeight(weight = 400),
                fontSize = 15.sp,
                lineHeight = 24.sp
            )

            // Each date row only sets which bound the dialog will edit. The interval itself
            // changes only after a date is picked in the dialog.
            DateSelector(
                modifier = Modifier.padding(top = 20.dp),
                textResId = R.string.date_from,
                timeStamp = reportInterval.value.start,
                onClick = { dateDialogState = DateDialogState.ModifyingStart }
            )

            DateSelector(
                modifier = Modifier.padding(top = 10.dp),
                textResId = R.string.date_to,
                timeStamp = reportInterval.value.end,
                onClick = { dateDialogState = DateDialogState.ModifyingEnd }
            )

            // Each switch state comes from membership in the view model's selected set. The click
            // passes the row's type to toggleMeasurementType, so the row holds no state of its
            // own.
            MeasurementSelector(
                modifier = Modifier.padding(top = 10.dp),
                type = MeasurementType.HeartRate,
                selected = selectedMeasurementTypes.value.contains(
                    element = MeasurementType.HeartRate
                ),
                onSelectClick = model::toggleMeasurementType
            )

            MeasurementSelector(
                modifier = Modifier.padding(top = 10.dp),
                type = MeasurementType.BloodPressure,
                selected = selectedMeasurementTypes.value.contains(
                    element = MeasurementType.BloodPressure
                ),
                onSelectClick = model::toggleMeasurementType
            )

            MeasurementSelector(
                modifier = Modifier.padding(top = 10.dp),
                type = MeasurementType.BloodOxygen,
                selected = selectedMeasurementTypes.value.contains(
                    element = MeasurementType.BloodOxygen
                ),
                onSelectClick = model::toggleMeasurementType
            )

            MeasurementSelector(
                modifier = Modifier.padding(top = 10.dp, bottom = 12.dp),
                type = MeasurementType.Temperature,
                selected = selectedMeasurementTypes.value.contains(
                    element = MeasurementType.Temperature
                ),
                onSelectClick = model::toggleMeasurementType
            )
        }

        // Export stays disabled until at least one type is selected. For example, turning off all
        // four switches empties the set and disables the button.
        BottomActionButton(
            titleResId = R.string.export_action,
            enabled = selectedMeasurementTypes.value.isNotEmpty(),
            colors = darkButtonColors(),
            onClick = model::launchReportGeneration
        )
    }

    // The dialog opens on the date of whichever bound is being edited: the start for
    // ModifyingStart, the end otherwise.
    if (dateDialogState != DateDialogState.Closed) {
        DateSelectorDialog(
            initialSelectedDate = if (dateDialogState == DateDialogState.ModifyingStart) {
                reportInterval.value.start
            } else {
                reportInterval.value.end
            },
            onDismissRequest = { dateDialogState = DateDialogState.Closed },
            onDateSelected = { value ->
                val targetState = dateDialogState
                dateDialogState = DateDialogState.Closed

                when (targetState) {
                    // The dialog target is copied before it is reset to Closed, so this branch
                    // still knows which bound was edited after the dialog is hidden.
                    DateDialogState.ModifyingStart -> {
                        model.toggleInterval(
                            timeStamp = value,
                            isStart = true
                        )
                    }

                    DateDialogState.ModifyingEnd -> {
                        model.toggleInterval(
                            timeStamp = value,
                            isStart = false
                        )
                    }

                    else -> {
                        // Do nothing.
                        // It can't be reached at this point.
                        // Dialog would not appear when DateDialogState is Closed.
                    }
                }

            }
        )
    }

    // Reads the latest export state on every recomposition. Generation and Generated both show the
    // full-size spinner over the form.
    when (exportState.value) {

        is ExportState.Generated -> {
            Progress()
            // The report content is handed to BitmapComposable, with launchExportPDF as its
            // capture callback. The explicit cast is needed because State.value is an interface
            // property that Kotlin cannot smart-cast.
            BitmapComposable(
                onCapture = model::launchExportPDF,
                content = (exportState.value as ExportState.Generated).report
            )
        }

        ExportState.Generation -> {
            Progress()
        }

        is ExportState.Error -> {
            // The empty dismiss handler means taps outside and back presses do nothing. OK is the
            // only way out, and it calls switchToPropertiesSelection so the form is usable again.
            AlertDialog(
                onDismissRequest = {
                    // Dismiss is unavailable.
                },
                confirmButton = {
                    TextButton(
                        onClick = model::switchToPropertiesSelection
                    ) {
                        Text(
                            text = stringResource(
                                id = android.R.string.ok
                            )
                        )
                    }
                },
                text = {
                    Text(
                        text = stringResource(
                            id = (exportState.value as ExportState.Error).messageResId
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            )
        }

        // No overlay in this state, so the form and export button are all that show.
        ExportState.PropertiesSelection -> {
            // Do nothing.
        }
    }

}

/**
 * Fills all available space and centres the spinner. The align(Center) on the indicator overrides
 * the box's TopStart content alignment.
 */
@Composable
private fun Progress() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

/**
 * Shows a labelled row with the timestamp passed to asDateText. The pattern is day.month.year and
 * the zone is UTC, so the shown day does not shift with the device's time zone.
 */
@Composable
private fun DateSelector(
    modifier: Modifier = Modifier,
    textResId: Int,
    timeStamp: Long,
    onClick: () -> Unit
) {
    // One shape serves both clip and background, so the fill and the click ripple share the same
    // 10dp corners.
    val shape = RoundedCornerShape(10.dp)

    SelectionItem(
        modifier = modifier
            .clip(shape)
            .background(
                color = surface,
                shape = shape
            ),
        nameResId = textResId,
        value = timeStamp.asDateText(
            format = "dd.MM.yyyy",
            timeZone = TimeZone.getTimeZone("UTC")
        ),
        onClick = onClick
    )
}

/**
 * A bordered row with a title and a switch for one measurement type. Tapping the row or the switch
 * reports the same type back through onSelectClick.
 */
@Composable
private fun MeasurementSelector(
    modifier: Modifier = Modifier,
    type: MeasurementType,
    selected: Boolean,
    onSelectClick: (MeasurementType) -> Unit
) {
    val borderWidth = 1.dp
    val borderRadius = 10.dp

    // Modifier order matters here. drawBehind comes before clip, so the 1dp border is not cut by
    // the clip. clip comes before clickable, so the ripple stays inside the rounded shape. padding
    // comes last, so the padded area is still part of the touch target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .drawBehind {
                // The stroke is drawn on the row bounds with a 10dp corner radius to match the
                // clip shape.
                drawRoundRect(
                    color = outline,
                    style = Stroke(borderWidth.toPx()),
                    cornerRadius = CornerRadius(
                        borderRadius.toPx()
                    )
                )
            }
            .clip(shape = RoundedCornerShape(borderRadius))
            .clickable { onSelectClick(type) }
            .padding(
                start = paddingBig,
                top = paddingSmall,
                end = padding,
                bottom = paddingSmall
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label comes from asExportTitleResId on the type, so each type supplies its own
        // string resource.
        Text(
            text = stringResource(id = type.asExportTitleResId()),
            fontSize = 15.sp,
            color = Color(color = 0xFF0E0E0C),
            fontWeight = FontWeight(weight = 500),
            lineHeight = 16.sp
        )

        // The switch ignores the new value it receives and only reports the type to toggle. Its
        // checked state changes only when the view model's set changes, matching what a row tap
        // does.
        Switch(
            checked = selected,
            onCheckedChange = { onSelectClick(type) },
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White, // Thumb color when on.
                uncheckedThumbColor = Color.White, // Thumb color when off.
                uncheckedTrackColor = Color(color = 0xFFC6C6C6) // Track color when off.
            )
        )
    }
}
