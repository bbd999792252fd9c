package com.velmevik.blood.data.measurementDB.entity

import com.velmevik.blood.domain.measurement.MeasurementType

/**
 * The time is in milliseconds, paired with its measurement type.
 */
data class Notification(
    val id: Long,
    val timestampMs: Long,
    val measurementType: MeasurementType,
    val isActive: Boolean
)
