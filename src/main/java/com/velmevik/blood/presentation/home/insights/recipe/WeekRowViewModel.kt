/*
 * Computes the week day names once, when the view model is created, and exposes them to WeekRowUI
 * as a flow scoped to the view model.
 */
package com.velmevik.blood.presentation.home.insights.recipe

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.calendar.names.SelectedWeekDayNamesProvider
import com.velmevik.blood.presentation.utils.asVMStateFlow
import kotlinx.coroutines.flow.flowOf

class WeekRowViewModel : ViewModel() {
    val weekRowData =
        flowOf(SelectedWeekDayNamesProvider().provide()).asVMStateFlow(null, viewModelScope)
}
