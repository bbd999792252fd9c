/*
 * Builds a bottom-sheet form for recording a measurement, with a title, a date picker, hour and
 * minute wheel pickers, content supplied by the caller, and a submit button. The date and the
 * starting time come from flows and properties on AddMeasureViewModel. The button reads the
 * snapped hour and minute and passes them to the model. Once the model's submittedTime flow holds
 * a value, that value is passed on to onSubmit.
 */
package com.velmevik.blood.presentation.home.addMeasure

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.design.paddingBig
import com.velmevik.blood.presentation.design.components.BottomActionButton
import com.velmevik.blood.presentation.home.common.BottomSheetTitle
import com.velmevik.blood.presentation.home.common.DateSelection
import com.velmevik.blood.presentation.profile.intUnit.components.TimeSelector
import dev.chrisbanes.snapper.LazyListSnapperLayoutInfo
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun AddMeasureScaffold(
  model: AddMeasureViewModel = koinViewModel(),
  titleResId: Int,
  onCloseClick: () -> Unit,
  actionResId: Int,
  onSubmit: (timestamp: Long) -> Unit,
  selectorContent: @Composable ColumnScope.() -> Unit
) {
  val submittedState = model.submittedTime.collectAsStateWithLifecycle()
  // When the model publishes a non-null submitted time, this effect, keyed on Unit, calls onSubmit
  // once for as long as this branch stays in composition.
  submittedState.value?.let {
    LaunchedEffect(Unit) {
      onSubmit(it)
    }
  }

  val dateTimestamp by model.dateTimestampMs.collectAsStateWithLifecycle()
  val dateText by model.dateText.collectAsStateWithLifecycle()
  Column {
    BottomSheetTitle(titleResId = titleResId, onCloseClick = onCloseClick)
    DateSelection(
      modifier = Modifier
        .fillMaxWidth()
        .padding(start = padding, top = 30.dp, end = padding),
      dateText = dateText,
      initialSelectedDate = dateTimestamp,
      onDateSelected = model::updateDate
    )

    // The hour and minute lists start at zero, so each value equals its item index; hour 14 is
    // item 14.
    val (initialHour, initialMinute) = model.initialHourAndMinute

    val hoursState = rememberLazyListState(initialHour)
    val hoursLayoutInfo = rememberLazyListSnapperLayoutInfo(hoursState)
    // rememberLazyListState uses its argument only when the state is first created, so this effect
    // scrolls again if the initial hour changes later.
    LaunchedEffect(initialHour) { hoursState.scrollToItem(initialHour) }

    val minutesState = rememberLazyListState(initialMinute)
    val minutesLayoutInfo = rememberLazyListSnapperLayoutInfo(minutesState)
    // The same rescroll applies to the minute wheel when its initial value changes.
    LaunchedEffect(initialMinute) { minutesState.scrollToItem(initialMinute) }
    val hours = (0..23).toList()
    val minutes = (0..59).toList()

    TimeSelector(
      modifier = Modifier.padding(
        start = padding,
        top = paddingBig,
        end = padding
      ),
      hoursState = hoursState,
      minutesState = minutesState,
      hours = hours,
      minutes = minutes
    )

    selectorContent()

    BottomActionButton(
      modifier = Modifier.padding(top = 50.dp),
      titleResId = actionResId,
      colors = ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.secondary,
        contentColor = MaterialTheme.colorScheme.onSecondary
      )
    ) {
      // Each value is read from the snapped item of its wheel; if either wheel has no current
      // item, the tap does nothing.
      val selectedHour: Int? = hoursLayoutInfo.getSelectedValue(hours)
      val selectedMinute: Int? = minutesLayoutInfo.getSelectedValue(minutes)
      if (selectedHour != null && selectedMinute != null) {
        model.onSubmit(selectedHour, selectedMinute)
      }
    }
  }
}

/**
 * Returns null when no item is current, else values[currentItem.index], also while the item sits a
 * little past its snap point (a negative offset).
 */
fun LazyListSnapperLayoutInfo.getSelectedValue(
  values: List<Int>
): Int? {
  // The snap index is a lazy-list item index, so values must be in the same order as the picker's
  // items.
  return currentItem?.let { snapItem ->
    values[snapItem.index]
  }
}
