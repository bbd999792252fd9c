/*
 * Shows a modal Material 3 date picker seeded with one epoch-millisecond date and reports the
 * picked date through a callback. The caller owns visibility: neither button hides the dialog
 * itself, and both dismissal paths go to onDismissRequest.
 */
package com.velmevik.blood.presentation.home.export

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velmevik.blood.R

@ExperimentalMaterial3Api
@Composable
fun DateSelectorDialog(
    initialSelectedDate: Long,
    onDismissRequest: () -> Unit,
    onDateSelected: (Long) -> Unit,
) {
    // The same value is both the initial selection and the initially displayed month, so the
    // picker opens on the month holding that date.
    val datePickerState = rememberDatePickerState(
        initialSelectedDate,
        initialSelectedDate,
    )

    // Confirm calls onDateSelected only when a date is selected; with no selection it does nothing
    // and does not call onDismissRequest.
    DatePickerDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = {
                datePickerState.selectedDateMillis?.let(onDateSelected)
            }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(
                onClick = onDismissRequest,
            ) { Text(stringResource(android.R.string.cancel)) }
        }
    ) {
        // With no title or headline and the mode toggle off, only the calendar grid shows and text
        // entry is unavailable.
        DatePicker(
            state = datePickerState,
            title = null,
            headline = null,
            showModeToggle = false,
            colors = DatePickerDefaults.colors(
                containerColor = MaterialTheme.colorScheme.background,
                selectedDayContentColor = MaterialTheme.colorScheme.onPrimary,
                selectedDayContainerColor = MaterialTheme.colorScheme.primary,
            ),
        )
    }
}
