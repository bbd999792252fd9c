/*
 * Keeps a selected measurement type and a history state for a screen, and reloads the history when
 * the type changes. Each load cancels the previous collector and observes the matching DAO. It
 * turns every emitted list into month header rows, each followed by that month's measurements, and
 * publishes the result as Data. The state is Loading at construction and goes back to Loading at
 * the start of every load.
 */
package com.velmevik.blood.presentation.home.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevik.blood.data.calendar.toMonthStart
import com.velmevik.blood.data.measurementDB.dao.BOMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.MeasurementDao
import com.velmevik.blood.data.measurementDB.dao.TempMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.utils.asDateText
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Calendar

class HistoryListViewModel(
    private val hrMeasurementDao: HRMeasurementDao,
    private val bpMeasurementDao: BPMeasurementDao,
    private val boMeasurementDao: BOMeasurementDao,
    private val tempMeasurementDao: TempMeasurementDao
) : ViewModel() {

    /**
     * Rows of the flattened list: a header carrying a formatted month name, or one measurement.
     */
    sealed class PeriodMeasurement {
        data class PeriodName(val name: String) : PeriodMeasurement()
        data class HistoryMeasurement(val measurement: Measurement) : PeriodMeasurement()
    }

    sealed class State
    object Loading : State()
    data class Data(val periodMeasurements: List<PeriodMeasurement>) : State()

    private val _measurementType = MutableStateFlow(initialMeasurementType)
    val measurementType = _measurementType.asStateFlow()

    private val _historyState = MutableStateFlow<State>(Loading)
    val historyState = _historyState.asStateFlow()

    /**
     * Holds the collector for the current type; it must be cancelled before being replaced so
     * emissions for the old type cannot overwrite the state for the new one.
     */
    private var currentObserveMeasurementsJob: Job

    init {
        currentObserveMeasurementsJob = loadMeasurementHistory(initialMeasurementType)
    }

    fun switchMeasurementType(newMeasurementType: MeasurementType) {
        _measurementType.value = newMeasurementType
        currentObserveMeasurementsJob.cancel()
        currentObserveMeasurementsJob = loadMeasurementHistory(newMeasurementType)
    }

    private fun loadMeasurementHistory(measurementType: MeasurementType): Job {
        return viewModelScope.launch {
            _historyState.value = Loading
            // One Calendar serves every emission of this flow, and addPeriodName mutates it each
            // time it is used.
            val calendar = Calendar.getInstance()

            toDao(measurementType).observeAllMeasurements()
                .map { measurements ->
                    if (measurements.isEmpty())
                        // An empty table still yields Data with no rows, so the screen leaves
                        // Loading.
                        emptyList()
                    else {
                        // Group measurements under month headers
                        val periodMeasurements = mutableListOf<PeriodMeasurement>()
                        // periodStart is the lower bound of the open month; a new header opens
                        // only when a timestamp drops below it. This expects measurements newest
                        // first: if a reading on the 20th is followed by one on the 3rd of the
                        // same month, both stay under one header, but a reading from the month
                        // before opens a new one.
                        var periodStart = addPeriodName(periodMeasurements, calendar, measurements.first())
                        Timber.d("periodStart $periodStart ${calendar.asDateText("HH:mm dd MMM yyyy")}")
                        measurements.forEach { measurement ->
                            if (measurement.timestamp >= periodStart) {
                                addPeriodMeasurement(periodMeasurements, measurement)
                            } else {
                                periodStart = addPeriodName(periodMeasurements, calendar, measurement)
                                addPeriodMeasurement(periodMeasurements, measurement)
                            }
                        }
                        periodMeasurements
                    }
                }
                .collect { periodMeasurements ->
                    _historyState.value = Data(periodMeasurements)
                }
        }
    }

    /**
     * Points the calendar at the measurement, formats the month name, then reads the millis after
     * toMonthStart to return the new period bound; the name must be read before the calendar is
     * moved.
     */
    private fun addPeriodName(
        periodMeasurements: MutableList<PeriodMeasurement>,
        calendar: Calendar,
        measurement: Measurement
    ): Long {
        calendar.timeInMillis = measurement.timestamp
        val periodName = calendar.asDateText("MMMM yyyy")
        calendar.toMonthStart()
        val periodStart = calendar.timeInMillis
        periodMeasurements.add(PeriodMeasurement.PeriodName(periodName))
        return periodStart
    }

    private fun addPeriodMeasurement(
        periodMeasurements: MutableList<PeriodMeasurement>,
        measurement: Measurement
    ) {
        periodMeasurements.add(PeriodMeasurement.HistoryMeasurement(measurement))
    }

    /**
     * The when has no else branch, so it covers every MeasurementType and each new type needs its
     * own DAO branch here.
     */
    private fun toDao(measurementType: MeasurementType): MeasurementDao {
        return when (measurementType) {
            MeasurementType.HeartRate -> hrMeasurementDao
            MeasurementType.BloodPressure -> bpMeasurementDao
            MeasurementType.BloodOxygen -> boMeasurementDao
            MeasurementType.Temperature -> tempMeasurementDao
        }
    }

    companion object {
        /**
         * Read both for the first value of measurementType and for the load started in init.
         */
        private val initialMeasurementType = MeasurementType.HeartRate
    }
}
