/*
 * Shows a bottom sheet for changing gender. It feeds the current value from GenderViewModel into
 * the shared GenderSelection buttons and passes the view model's submit function as the selection
 * callback.
 */
package com.velmevik.blood.presentation.home.settings.profile.gender

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velmevik.blood.R
import com.velmevik.blood.presentation.design.padding
import com.velmevik.blood.presentation.home.settings.profile.SettingsBottomSheetScaffold
import com.velmevik.blood.presentation.profile.gender.GenderSelection
import com.velmevik.blood.presentation.profile.gender.GenderViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun UpdateGenderScreen(
    viewModel: GenderViewModel = koinViewModel(),
    onCloseClick: () -> Unit
) {
    // Collected with lifecycle awareness, so the highlighted choice follows the view model's state
    // only while the screen is at least started.
    val gender by viewModel.gender.collectAsStateWithLifecycle()

    // Submit only closes the sheet, the same as the close action, and nothing is saved here; any
    // change must reach the view model through the submit callback given to GenderSelection.
    SettingsBottomSheetScaffold(R.string.gender, onCloseClick = onCloseClick, onSubmitClick = onCloseClick) {
        GenderSelection(
            Modifier.padding(horizontal = padding),
            ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ),
            gender,
            viewModel::submit,
        )
    }
}
