package com.velmevik.blood.data.repository

import com.velmevik.blood.domain.measurement.MeasurementType

/**
 * При переключенні перемикача [MeasurementType] виконуємо миттєво зміну стану [MeasurementState] і
 * це відбувається на потоці UI, тому, перед пошуком даних у БД, для БД-consumer-а, тут
 * повертають [MeasurementLoading]
 */
class MeasurementLoading(
    measurementType: MeasurementType
) : MeasurementState(measurementType)
