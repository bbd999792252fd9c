package com.velmevik.blood.data.measurementDB.entity

/**
 * Temperature is held in tenths of a degree; 366 means 36.6 °C.
 */
data class TempMeasurement(
    override val id: Long,
    override val timestamp: Long,
    val deciCelsiusDegrees: Int,
    override val result: Result
) : Measurement
