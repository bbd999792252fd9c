package com.velmevik.blood.data.repository

import com.velmevik.blood.domain.measurement.MeasurementType

/**
 * Стан останнього виміра для обраного типа виміру
 */
sealed class MeasurementState(
    val measurementType: MeasurementType
)
