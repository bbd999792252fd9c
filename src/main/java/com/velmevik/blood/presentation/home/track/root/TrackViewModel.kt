/*
 * Keeps the user's chosen measurement type and period, and turns them into a single stream of
 * track state for the screen. Each choice lives in a private mutable state flow and is exposed
 * read-only. Combining the two picks the data factory for the type. The latest factory's observed
 * data for the period is then re-emitted. The result is held as a state flow in viewModelScope
 * that starts at Loading.
 */
package com.velmevik.blood.presentation.home.track.root

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velmevik.blood.domain.measurement.MeasurementType
import com.velmevik.blood.domain.track.Period
import com.velmevik.blood.presentation.home.track.factory.BOTrackDataFactory
import com.velmevik.blood.presentation.home.track.factory.BPTrackDataFactory
import com.velmevik.blood.presentation.home.track.factory.HRTrackDataFactory
import com.velmevik.blood.presentation.home.track.factory.TempTrackDataFactory
import com.velmevik.blood.presentation.home.track.factory.TrackDataFactory
import com.velmevik.blood.presentation.utils.asVMStateFlow

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TrackViewModel: ViewModel(), KoinComponent {
    companion object {
        private val initialMeasurementType = MeasurementType.HeartRate
        private val initialPeriod = Period.Week
    }

    /**
     * Koin's inject() resolves each factory lazily, on first use inside toFactory.
     */
    private val hrFactory : HRTrackDataFactory by inject()
    private val bpFactory: BPTrackDataFactory by inject()
    private val boFactory: BOTrackDataFactory by inject()
    private val tempFactory: TempTrackDataFactory by inject()

    private val _measurementType = MutableStateFlow(initialMeasurementType)
    val measurementType = _measurementType.asStateFlow()

    private val _period = MutableStateFlow(initialPeriod)
    val period = _period.asStateFlow()

    /**
     * combine fires when either selection changes. transformLatest then cancels the previous
     * factory's flow before collecting the new one. For example, switching from HeartRate to
     * BloodPressure stops the heart-rate observation, so older data cannot arrive after the new
     * selection.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val trackState: StateFlow<TrackState> =
        combine(measurementType, period) { type, period ->
            type.toFactory() to period
        }.transformLatest<Pair<TrackDataFactory, Period>, TrackState> { (factory, period) ->
            emitAll(factory.observeTrackData(period))
        }.asVMStateFlow(Loading, viewModelScope)

    /**
     * A state flow ignores a value equal to its current one, so re-selecting the same type does
     * not restart observation.
     */
    fun switchMeasurementType(newMeasurementType: MeasurementType) {
        _measurementType.value = newMeasurementType
    }

    fun switchPeriod(newPeriod: Period) {
        _period.value = newPeriod
    }

    /**
     * The when has no else branch, so any new MeasurementType value needs its own factory mapping
     * here or the code will not compile.
     */
    private fun MeasurementType.toFactory(): TrackDataFactory = when(this) {
        MeasurementType.HeartRate -> hrFactory
        MeasurementType.BloodPressure -> bpFactory
        MeasurementType.BloodOxygen -> boFactory
        MeasurementType.Temperature -> tempFactory
    }
}
