/*
 * Shows a bottom sheet for changing the birth date. The stored date from BirthViewModel seeds a
 * Material 3 date picker. Confirming sends the picked day, in epoch milliseconds, back to the view
 * model and then closes the sheet.
 */
package com.velmevik.blood.presentation.home.settings.profile.birth

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.R
import com.velmevik.blood.presentation.home.settings.profile.SettingsBottomSheetScaffold
import com.velmevik.blood.presentation.profile.birth.BirthViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun UpdateBirthScreen(
    viewModel: BirthViewModel = koinViewModel(),
    onCloseClick: () -> Unit
) {
    val birthDate by viewModel.birthDate.collectAsStateWithLifecycle()
    // The picker state exists only once a birth date is known, and no state is remembered while
    // birthDate is null. The initial values apply only when the state is first created, so later
    // changes to birthDate do not move the selection.
    val datePickerState = birthDate?.let {
        rememberDatePickerState(initialSelectedDateMillis = it, initialDisplayedMonthMillis = it)
    }

    SettingsBottomSheetScaffold(
        R.string.birth,
        onCloseClick = onCloseClick,
        onSubmitClick = {
            datePickerState?.selectedDateMillis?.let {
                viewModel.updateBirth(it)
                onCloseClick()
            }
        }
    ) {
        // Until a birth date arrives, the sheet body stays empty.
        datePickerState?.let {
            DatePicker(
                it,
                title = null,
                headline = null,
                showModeToggle = false,
                colors = DatePickerDefaults.colors(
                    containerColor = MaterialTheme.colorScheme.background,
                    selectedDayContentColor = MaterialTheme.colorScheme.onPrimary,
                    selectedDayContainerColor = MaterialTheme.colorScheme.primary,
                )
            )
        }
    }
}
