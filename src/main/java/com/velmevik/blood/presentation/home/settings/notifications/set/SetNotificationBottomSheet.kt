/*
 * Shows a bottom sheet for scheduling a notification, built from the view model's state flows:
 * measurement tabs, a date picker, a week row and hour and minute wheels. Pressing Done reads the
 * snapped wheel positions and hands them to viewModel.onSubmit. Once the view model reports the
 * notification as set up, an effect closes the sheet. Nothing renders until a week row is
 * available.
 */
package com.velmevik.blood.presentation.home.settings.notifications.set

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.paddingSmall
import com.velmevik.blood.presentation.home.addMeasure.getSelectedValue
import com.velmevik.blood.presentation.home.common.DateSelection
import com.velmevik.blood.presentation.home.components.MeasurementTabs
import com.velmevik.blood.presentation.home.settings.profile.SettingsBottomSheetScaffold
import com.velmevik.blood.presentation.home.summary.root.WeekRow
import com.velmevik.blood.presentation.profile.intUnit.components.TimeSelector
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo
import org.koin.androidx.compose.koinViewModel

@Composable
fun SetNotificationBottomSheet(
    viewModel: SetNotificationViewModel = koinViewModel(),
    onCloseClick: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // close effect reacts only while the sheet is visible.
    val isNotificationSetUp by
            viewModel.isNotificationSetUp.collectAsStateWithLifecycle()

    // Close the sheet once the notification has been set up
    LaunchedEffect(isNotificationSetUp) {

        // The effect reruns whenever the flag changes, and a false value does nothing, so only the
        // switch to true closes the sheet.
        if (isNotificationSetUp) {
            onCloseClick()
        }
    }

    val todayWeekRow by viewModel.todayWeekRow.collectAsStateWithLifecycle()

    val measurementType by
            viewModel.measurementType.collectAsStateWithLifecycle()

    // The hour and minute double as list indices because both value lists start at 0, so hour 7 is
    // item 7 of the hour wheel.
    val (hour, minute) = viewModel.initialHourAndMinute

    // initialFirstVisibleItemIndex applies only when the state is first remembered, so later
    // changes are handled by the scroll effect below.
    val hoursState =
            rememberLazyListState(initialFirstVisibleItemIndex = hour)

    val hourLayoutInfo =
            rememberLazyListSnapperLayoutInfo(hoursState)

    // This jumps without animation and runs again whenever the initial hour changes, for example
    // after the view model loads a stored time.
    LaunchedEffect(hour) {
        hoursState.scrollToItem(hour)
    }

    val minutesState =
            rememberLazyListState(initialFirstVisibleItemIndex = minute)

    val minutesLayoutInfo =
            rememberLazyListSnapperLayoutInfo(minutesState)

    LaunchedEffect(minute) {
        minutesState.scrollToItem(minute)
    }

    // Each item's index equals its value, so the snapped hour and minute items map straight to
    // clock values.
    val hours = (0..23).toList()
    val minutes = (0..59).toList()

    // While todayWeekRow is null, the sheet content stays empty, but the close effect above still
    // runs.
    todayWeekRow?.let { weekRow ->

        SettingsBottomSheetScaffold(
                titleResId = R.string.set_notification_title,
                actionResId = R.string.done_action,
                onCloseClick = onCloseClick,
                onSubmitClick = {

                    val selectedHour =
                            hourLayoutInfo.getSelectedValue(hours)

                    val selectedMinute =
                            minutesLayoutInfo.getSelectedValue(minutes)

                    if (selectedHour != null && selectedMinute != null) {

                        // The view model is called only when both wheels yield a value, and
                        // otherwise tapping Done does nothing.
                        viewModel.onSubmit(
                                selectedHour = selectedHour,
                                selectedMinute = selectedMinute,
                        )
                    }
                }
        ) {

            MeasurementTabs(
                    modifier = Modifier.padding(
                            horizontal = 18.dp,
                            vertical = paddingSmall
                    ),
                    measurementType = measurementType,
                    isHighlighted = false,
                    onClick = viewModel::setMeasurementType
            )

            // These flows are collected inside the scaffold content, so they are read only while a
            // week row exists.
            val dateTimestampMs by
                    viewModel.dateTimestampMs.collectAsStateWithLifecycle()

            val dateText by
                    viewModel.dateText.collectAsStateWithLifecycle()

            DateSelection(
                    modifier = Modifier.fillMaxWidth().padding(
                            start = padding,
                            top = padding,
                            end = padding
                    ),
                    dateText = dateText,
                    initialSelectedDate = dateTimestampMs,
                    onDateSelected = viewModel::updateDate
            )

            // The week row only displays days and takes no selection callback.
            WeekRow(
                    modifier = Modifier.padding(
                            start = padding,
                            top = paddingBig,
                            end = padding
                    ).fillMaxWidth(),
                    weekDays = weekRow.weekDays,
                    todayDayOfWeek = weekRow.todayDayOfWeek
            )

            // The wheels scroll the same list states that the snapper layout infos track, so the
            // positions read on submit match what the user sees.
            TimeSelector(
                    modifier = Modifier.padding(
                            start = padding,
                            top = 48.dp,
                            end = padding,
                            bottom = paddingSmall
                    ),
                    hoursState = hoursState,
                    minutesState = minutesState,
                    hours = hours,
                    minutes = minutes
            )
        }
    }
}
