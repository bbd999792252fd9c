package com.velmevik.blood.presentation.home.track.factory.mainGraphGenerators

import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.track.values.IntervalGraphValuesCalculator
import com.velmevik.blood.domain.track.interval.Interval
import com.velmevik.blood.presentation.home.track.GraphicData
import com.velmevik.blood.presentation.home.track.factory.Scale

/**
 * Builds two chart variants for one measurement type. Both share the same X-axis names and the
 * same calculated values. Measurements must be in chronological order, oldest first.
 */
interface GraphDataGenerator<M: Measurement> {
    /**
     * @param scale - graph size, defines the stroke widths
     * @param xAxisNames - names for the X-axis
     * @param graphValuesCalculator - calculates the graph values for [interval].
     * @param interval - interval passed to [graphValuesCalculator]
     * @param chronologyOrderedMeasurements - Chronology ordered measurements list, first index contains
     * first measurement.
     * @return two graph data variants built from the same calculated values.
     */
    fun generate(
        scale: Scale,
        xAxisNames: List<String>,
        graphValuesCalculator: IntervalGraphValuesCalculator,
        interval: Interval,
        chronologyOrderedMeasurements: List<M>
    ) : Pair<GraphicData, GraphicData>
}
