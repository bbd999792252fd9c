/*
 * Exposes the latest measurement recorded today for one measurement type as a StateFlow of
 * loading, no-data or has-measurement states. Construction starts observing heart rate. The
 * observer sets the state to loading, picks the matching DAO and computes today's bounds. It then
 * copies every emission of the DAO's flow into the state.
 */
package com.velmevik.blood.presentation.home.summary.todayMeasurement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.calendar.toDayEnd
import com.velmevik.blood.data.calendar.toDayStart
import com.velmevik.blood.data.measurementDB.dao.BOMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.MeasurementDao
import com.velmevik.blood.data.measurementDB.dao.TempMeasurementDao
import com.velmevik.blood.data.repository.HasMeasurement
import com.velmevik.blood.data.repository.MeasurementLoading
import com.velmevik.blood.data.repository.MeasurementState
import com.velmevik.blood.data.repository.NoData
import com.velmevik.blood.domain.measurement.MeasurementType
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TodayMeasurementViewModel : ViewModel(), KoinComponent {

    companion object {
        /**
         * Seeds both the initial loading state and the first observation started at construction.
         */
        val initMeasurementType = MeasurementType.HeartRate
    }

    //  DAO's
    private val hrMeasurementDao: HRMeasurementDao by inject()
    private val bpMeasurementDao: BPMeasurementDao by inject()
    private val boMeasurementDao: BOMeasurementDao by inject()
    private val tempMeasurementDao: TempMeasurementDao by inject()

    private val _todayMeasurement =
        MutableStateFlow<MeasurementState>(
            MeasurementLoading(measurementType = initMeasurementType)
        )
    val todayMeasurement: StateFlow<MeasurementState> =
        _todayMeasurement.asStateFlow()

    /**
     * Must stay below the state flow declarations: property initializers run in order, so reading
     * todayMeasurement.value any earlier would hit an uninitialized field.
     */
    private var measurementObserveJob: Job = observeTodayMeasurementType(todayMeasurement.value.measurementType)

    private fun observeTodayMeasurementType(
        measurementType: MeasurementType,
    ) = viewModelScope.launch {
        _todayMeasurement.value = MeasurementLoading(measurementType)
        val dao = toDao(measurementType)
        // The bounds are computed once per launch, so a collection that runs past midnight keeps
        // watching the day it started in.
        val calendar = Calendar.getInstance()
        calendar.toDayStart()
        val startTime = calendar.timeInMillis
        calendar.toDayEnd()
        val endTime = calendar.timeInMillis

        // collect suspends until viewModelScope is cancelled. A null emission means no row in the
        // interval and yields NoData.
        return@launch dao.observeLastMeasurementInInterval(startTime, endTime).collect { measurement ->
            _todayMeasurement.value = if (measurement == null) {
                // Нет измерений за сегодня — выдаем "пустое состояние"
                NoData(measurementType)
            } else {
                HasMeasurement(measurementType, measurement)
            }
        }
    }

    /**
     * The when has no else branch, so a new MeasurementType value will not compile until it is
     * mapped to a DAO here.
     */
    private fun toDao(measurementType: MeasurementType): MeasurementDao =
        when (measurementType) {
            MeasurementType.HeartRate -> hrMeasurementDao
            MeasurementType.BloodPressure -> bpMeasurementDao
            MeasurementType.BloodOxygen -> boMeasurementDao
            MeasurementType.Temperature -> tempMeasurementDao
        }

}
