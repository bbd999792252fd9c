package com.velmevik.blood.data.repository

import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.domain.measurement.MeasurementType

/**
 * Знайдений у БД останній вимір цього типу.
 */
class HasMeasurement(
    measurementType: MeasurementType,
    val measurement: Measurement,
) : MeasurementState(measurementType)
