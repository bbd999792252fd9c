/*
 * Room entity for hr_measurements. Besides the Measurement fields, it stores integer readings and
 * a State, which updateState changes in place.
 */
package com.velmevik.blood.data.measurementDB.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "hr_measurements")
data class HRMeasurement(
    @PrimaryKey(autoGenerate = true)
    override val id: Long,
    val hrv: Int,
    val bpmAverage: Int,
    override val timestamp: Long,
    val stress: Int,
    val tension: Int,
    val energy: Int,
    val state: State,
    override val result: Result,
) : Measurement
