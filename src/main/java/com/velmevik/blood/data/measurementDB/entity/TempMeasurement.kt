/*
 * Room entity for temperature readings in temp_measurements, implementing Measurement so it shares
 * id, timestamp and result with other reading types.
 */
package com.velmevik.blood.data.measurementDB.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "temp_measurements")
data class TempMeasurement(
    @PrimaryKey(autoGenerate = true)
    override val id: Long,
    override val timestamp: Long,
    val deciCelsiusDegrees: Int,
    override val result: Result
) : Measurement
