package com.velmevik.blood.data.export.providers.metaValues

import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.presentation.home.export.report.NamedValueData

/**
 * The shown implementations cast every measurement to a single type.
 */
interface NamedValueProvider {
    fun provide(measurements: List<Measurement>): List<NamedValueData>
}
