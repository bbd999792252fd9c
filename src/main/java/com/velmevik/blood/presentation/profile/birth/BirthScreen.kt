/*
 * Shows the date-of-birth step of the profile flow. The stored birthday from BirthViewModel seeds
 * a DatePicker, and the Next action saves the picked day through the model before calling
 * onNextClick. Nothing is drawn until the model's flow yields a non-null date.
 */
package com.velmevik.blood.presentation.profile.birth

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.R
import com.velmevik.blood.presentation.profile.ProfileScreenScaffold
import org.koin.androidx.compose.koinViewModel

@Composable
fun BirthScreen(
    model: BirthViewModel = koinViewModel(),
    onNextClick: () -> Unit
) {
    val birthDate by model.birthDate.collectAsStateWithLifecycle()
    // Picker state exists only once birthDate is non-null, since its StateFlow starts at null. The
    // remembered state keeps its first initial values, so later emissions of birthDate do not move
    // the selection.
    val datePickerState = birthDate?.let { rememberDatePickerState(initialSelectedDateMillis = it, initialDisplayedMonthMillis = it) }

    ProfileScreenScaffold(R.string.birth_title, true, {
        // Next does nothing until a day is selected. The save is launched but not awaited before
        // navigating (UserPreferences finishes it after the step's ViewModel is cleared).
        datePickerState?.selectedDateMillis?.let {
            model.updateBirth(it)
            onNextClick()
        }
    }) {
        datePickerState?.let {
            val datePickerColors = DatePickerDefaults.colors(
                containerColor = MaterialTheme.colorScheme.background,
                selectedDayContentColor = MaterialTheme.colorScheme.onSecondary,
                selectedDayContainerColor = MaterialTheme.colorScheme.secondary
            )
            // The picker writes the user's choice into datePickerState, which the Next handler
            // above reads.
            DatePicker(
                state = datePickerState,
                title = null,
                headline = null,
                showModeToggle = false,
                colors = datePickerColors
            )
        }
    }
}
