/*
 * Exposes the newest reading among the four DAOs' last-measurement flows as a StateFlow. combine
 * emits only after every source flow has emitted once, and then again whenever any of them
 * changes.
 */
package com.velmevik.blood.presentation.home.summary.lastMeasurement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.measurementDB.dao.BOMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.TempMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.presentation.utils.asVMStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/**
 * A missing reading counts as timestamp 0, so any real reading beats it. On ties, maxBy keeps the
 * first in argument order (HR, BP, BO, temp), so all-null input yields null.
 */
class LastMeasurementViewModel(
    hrMeasurementDao: HRMeasurementDao,
    bpMeasurementDao: BPMeasurementDao,
    boMeasurementDao: BOMeasurementDao,
    tempMeasurementDao: TempMeasurementDao
) : ViewModel() {

    // Most recent measurement across all measurement types
    val lastMeasurement: StateFlow<Measurement?> = combine(
        hrMeasurementDao.getLastMeasurement(),
        bpMeasurementDao.getLastMeasurement(),
        boMeasurementDao.getLastMeasurement(),
        tempMeasurementDao.getLastMeasurement()
    ) { measurements ->
        measurements.maxBy { it?.timestamp ?: 0L }
    }.asVMStateFlow(null, viewModelScope)
}
