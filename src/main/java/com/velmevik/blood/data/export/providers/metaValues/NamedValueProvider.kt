package com.velmevik.blood.data.export.providers.metaValues

import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.presentation.home.export.report.NamedValueData

/**
 * Each implementation casts every measurement to its own measurement type.
 */
interface NamedValueProvider {
    fun provide(measurements: List<Measurement>): List<NamedValueData>
}
