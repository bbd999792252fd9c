package com.velmevik.blood.data.repository

import com.velmevik.blood.domain.measurement.MeasurementType

/**
 * У БД не знайдено виміру цього типу.
 */
class NoData(
    measurementType: MeasurementType
) : MeasurementState(measurementType)
