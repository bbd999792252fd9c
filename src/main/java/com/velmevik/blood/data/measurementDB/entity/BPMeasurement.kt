/*
 * Room entity for bp_measurements, holding two integer readings, sys and dia, plus the shared
 * Measurement fields.
 */
package com.velmevik.blood.data.measurementDB.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bp_measurements")
data class BPMeasurement(
    @PrimaryKey(autoGenerate = true)
    override val id: Long,
    override val timestamp: Long,
    val sys: Int,
    val dia: Int,
    override val result: Result,
) : Measurement
