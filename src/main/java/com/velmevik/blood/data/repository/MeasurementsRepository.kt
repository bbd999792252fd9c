/*
 * Keeps two observable states: a summary state that callers set directly, and the latest
 * measurement taken today for one chosen type. setTodayMeasurementType cancels the coroutine that
 * ran the previous call and stores its own Job in its place. It then publishes a loading state,
 * works out today's time bounds and collects the matching DAO's flow, publishing NoData or
 * HasMeasurement for each emission. The call suspends for as long as that flow keeps emitting.
 */
package com.velmevik.blood.data.repository

import com.velmevik.blood.data.calendar.toDayEnd
import com.velmevik.blood.data.calendar.toDayStart
import com.velmevik.blood.data.measurementDB.dao.BOMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.MeasurementDao
import com.velmevik.blood.data.measurementDB.dao.TempMeasurementDao
import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.presentation.home.summary.root.Loading
import com.velmevik.blood.presentation.home.summary.root.SummaryState

import java.util.Calendar

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext

class MeasurementsRepository(
    private val hrMeasurementDao: HRMeasurementDao,
    private val bpMeasurementDao: BPMeasurementDao,
    private val boMeasurementDao: BOMeasurementDao,
    private val tempMeasurementDao: TempMeasurementDao
) {
    companion object{
        /**
         * The type shown in the loading state before setTodayMeasurementType is first called.
         */
        val initMeasurementType = MeasurementType.HeartRate
    }

    /**
     * Stays Loading until setSummaryState is called.
     */
    private val summaryStateMSF = MutableStateFlow<SummaryState>(Loading)
    val summaryStateSF = summaryStateMSF.asStateFlow()

    private val todayMeasurementMSF = MutableStateFlow<MeasurementState>(
        MeasurementLoading(initMeasurementType)
    )
    val todayMeasurementSF = todayMeasurementMSF.asStateFlow()
    private var todayMeasurementJob: Job? = null


    fun setSummaryState(summaryState: SummaryState) {
        summaryStateMSF.value = summaryState
    }

    /**
     * Шукає в БД останній сьогоднішній вимір обраного типу.
     *
     * @param measurementType
     */
    suspend fun setTodayMeasurementType(measurementType: MeasurementType){
        // Only the type chosen last is followed: the collection of the one before stops here.
        todayMeasurementJob?.cancel()
        // This is the Job of the whole calling coroutine, so the next call cancels everything that
        // coroutine runs, not only this collection; callers therefore give each call a coroutine
        // of its own. If the context has no Job, null is stored and nothing is cancelled next
        // time.
        todayMeasurementJob = currentCoroutineContext()[Job]
        // Published before any database read, so observers see the new type straight away.
        todayMeasurementMSF.value = MeasurementLoading(measurementType)
        val measurementDao = toDao(measurementType)
        val calendar = Calendar.getInstance()
        calendar.toDayStart()
        // Both bounds are computed once, at call time, so a collection that runs past midnight
        // keeps watching the day on which it started.
        val todayStart = calendar.timeInMillis
        calendar.toDayEnd()
        val todayEnd = calendar.timeInMillis
        // Follows the table, so a measurement saved later today shows at once.
        measurementDao.observeLastMeasurementInInterval(
            todayStart,
            todayEnd
        ).collect { measurementLast ->
            todayMeasurementMSF.value = when(measurementLast){
                // A null emission means the DAO found no row inside the interval.
                null -> NoData(
                    measurementType = measurementType
                )
                else -> HasMeasurement(
                    measurementType = measurementType,
                    measurement = measurementLast
                )
            }
        }
    }
    
    private fun toDao(type: MeasurementType): MeasurementDao {
        // The when has no else branch, so adding a MeasurementType value will not compile until it
        // is mapped to a DAO here.
        return when(type){
            MeasurementType.HeartRate -> hrMeasurementDao
            MeasurementType.BloodPressure -> bpMeasurementDao
            MeasurementType.BloodOxygen -> boMeasurementDao
            MeasurementType.Temperature -> tempMeasurementDao
        }
    }
}
