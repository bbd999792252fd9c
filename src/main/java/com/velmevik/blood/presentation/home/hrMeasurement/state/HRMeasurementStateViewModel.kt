/*
 * Lets the user view and change the state of one stored heart-rate measurement. The id comes from
 * navigation arguments, and measurementState maps the DAO's measurement flow to its state, with
 * Undefined as the initial value. switchState writes a new state through the DAO.
 */
package com.velmevik.blood.presentation.home.hrMeasurement.state

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.State
import com.velmevik.blood.presentation.utils.asVMStateFlow

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map

class HRMeasurementStateViewModel(
    savedStateHandle: SavedStateHandle,
    private val hrMeasurementDao: HRMeasurementDao,
) : ViewModel() {
    /**
     * Throws IllegalArgumentException if the "measurementID" argument is missing.
     */
    val measurementId: Long = requireNotNull(savedStateHandle["measurementID"])

    val measurementState = hrMeasurementDao.getById(measurementId)
        .map { it.state }.asVMStateFlow(State.Undefined, viewModelScope)

    fun switchState(state: State) {
        // The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared before
        // it finishes.
        viewModelScope.launch {
            hrMeasurementDao.updateState(measurementId, state)
        }
    }
}
