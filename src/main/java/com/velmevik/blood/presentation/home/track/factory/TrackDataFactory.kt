/*
 * Turns stored measurements for a chosen period into chart data for the track screen. For a
 * Period, the base class picks a matching interval calculator, x-axis names provider and graph
 * values calculator. It then subscribes to the DAO for measurements inside that interval. Each
 * emitted list becomes either EmptyTrackData or GraphicsTrackData built by the injected
 * GraphDataGenerator, with indications left to the subclass through calcIndications. The
 * per-period helpers are created lazily and reused across calls on the same factory instance.
 */
package com.velmevik.blood.presentation.home.track.factory

import com.velmevik.blood.data.measurementDB.dao.MeasurementDao
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.track.names.HalfYearMonthNamesProvider
import com.velmevik.blood.data.track.names.MonthDayNamesProvider
import com.velmevik.blood.data.track.names.NamesProvider
import com.velmevik.blood.data.track.names.WeekOrderedDayNamesProvider
import com.velmevik.blood.data.track.values.HalfYearGraphValuesCalculator
import com.velmevik.blood.data.track.values.IntervalGraphValuesCalculator
import com.velmevik.blood.data.track.values.MonthGraphValuesCalculator
import com.velmevik.blood.data.track.values.PeriodIntervalGraphValuesCalculator
import com.velmevik.blood.data.track.values.WeekGraphValuesCalculator
import com.velmevik.blood.domain.track.Period
import com.velmevik.blood.domain.track.interval.HalfYearIntervalCalculator
import com.velmevik.blood.domain.track.interval.Interval
import com.velmevik.blood.domain.track.interval.MonthIntervalCalculator
import com.velmevik.blood.domain.track.interval.WeekIntervalCalculator
import com.velmevik.blood.presentation.home.components.indicationRow.Indication
import com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators.GraphDataGenerator
import com.velmevik.blood.presentation.home.track.root.EmptyTrackData
import com.velmevik.blood.presentation.home.track.root.GraphicsTrackData
import com.velmevik.blood.presentation.home.track.root.TrackData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Base class for track data providers
 */
abstract class TrackDataFactory(
    private val dao: MeasurementDao,
    private val graphDataGenerator: GraphDataGenerator<out Measurement>,
) {
    // Interval calculators
    private val weekIntervalCalculator by lazy { WeekIntervalCalculator() }
    /**
     * Each helper is built only on first use, so a factory that is only ever asked for one period
     * never constructs the helpers of the other periods.
     */
    private val monthIntervalCalculator by lazy { MonthIntervalCalculator() }
    private val halfYearIntervalCalculator by lazy { HalfYearIntervalCalculator() }

    // Graph values calculators
    private val weekGraphValuesCalculator by lazy { WeekGraphValuesCalculator() }
    private val monthGraphValuesCalculator by lazy { MonthGraphValuesCalculator() }
    private val halfYearGraphValuesCalculator by lazy { HalfYearGraphValuesCalculator() }

    // Names providers
    private val weekOrderedDayNamesProvider by lazy { WeekOrderedDayNamesProvider() }
    private val monthNamesProvider by lazy { MonthDayNamesProvider() }
    private val halfYearNamesProvider by lazy { HalfYearMonthNamesProvider() }

    /**
     * Observes track data for [period]
     */
    fun observeTrackData(period: Period): Flow<TrackData> {
        // The interval is computed once, when this method is called, not on each DAO emission. The
        // returned flow keeps that window, so a caller that needs a later window must call this
        // method again.
        val interval = calculateInterval(period)
        // Labels are derived from interval.start, so they line up with the first point of the same
        // window the DAO query uses.
        val xAxisNames = provideXAxisNames(period, interval.start)
        val graphValuesCalculator = provideValuesCalculator(period)
        val graphSize = when (period) {
            // Only the weekly graph uses the big scale. Month and HalfYear both fall through to
            // Scale.Small.
            Period.Week -> Scale.Big
            else -> Scale.Small
        }

        // Delegates to the private overload with the three period-specific pieces resolved, so
        // that overload never looks at Period itself.
        return observeTrackData(graphSize, interval, xAxisNames, graphValuesCalculator)
    }

    /**
     * Observes track data for fixed [interval] with graph values processed by [graphValuesCalculator]
     */
    @Suppress("UNCHECKED_CAST")
    private fun observeTrackData(
        graphSize: Scale,
        interval: Interval,
        xAxisNames: List<String>,
        graphValuesCalculator: PeriodIntervalGraphValuesCalculator
    ) = dao.observeMeasurementsInInterval(interval.start, interval.end)
        .map { measurements: List<Measurement> ->
            if (measurements.isEmpty()) {
                // An interval with no measurements yields the EmptyTrackData object, so the
                // generator and calcIndications are never handed an empty list.
                EmptyTrackData
            } else {
                // The DAO gives the interval oldest first, the chronological order the generator
                // needs.
                // The generator is held as an out-projection, so its measurements parameter is
                // typed Nothing and the list must be cast. The calculator cast assumes every
                // calculator from provideValuesCalculator also implements
                // IntervalGraphValuesCalculator; otherwise it throws ClassCastException here.
                val (topGraphData, bottomGraphData) = graphDataGenerator.generate(
                        scale = graphSize,
                        xAxisNames = xAxisNames,
                        graphValuesCalculator = graphValuesCalculator as IntervalGraphValuesCalculator,
                        interval = interval,
                        chronologyOrderedMeasurements = measurements as List<Nothing>
                    )

                // Indications are computed by the subclass from the same list the graphs were
                // generated from, so both stay consistent within one emission.
                GraphicsTrackData(
                    topGraphicData = topGraphData,
                    bottomGraphicData = bottomGraphData,
                    indications = calcIndications(measurements)
                )
            }
        }

    /**
     * The when has no else branch, so adding a Period value fails compilation here and in the two
     * selectors below until each gets a branch.
     */
    private fun calculateInterval(period: Period): Interval =
        when (period) {
            Period.Week -> weekIntervalCalculator.calc()
            Period.Month -> monthIntervalCalculator.calc()
            Period.HalfYear -> halfYearIntervalCalculator.calc()
        }

    /**
     * Returns the shared lazily created instance for the period, so repeated calls reuse one
     * calculator per period rather than creating new ones.
     */
    private fun provideValuesCalculator(period: Period): PeriodIntervalGraphValuesCalculator =
        when (period) {
            Period.Week -> weekGraphValuesCalculator
            Period.Month -> monthGraphValuesCalculator
            Period.HalfYear -> halfYearGraphValuesCalculator
        }

    private fun provideXAxisNames(period: Period, startTime: Long): List<String> {
        val namesProvider: NamesProvider = when (period) {
            Period.Week -> weekOrderedDayNamesProvider
            Period.Month -> monthNamesProvider
            Period.HalfYear -> halfYearNamesProvider
        }

        return namesProvider.provide(startTime)
    }

    /**
     * Calculates indications depending on specific [measurements]
     */
    abstract fun calcIndications(measurements: List<Measurement>): List<Indication>
}
