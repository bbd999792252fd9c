/*
 * Room row of bo_measurements. An id of 0 lets SQLite assign the next id on insert.
 */
package com.velmevik.blood.data.measurementDB.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bo_measurements")
data class BOMeasurement(
    @PrimaryKey(autoGenerate = true)
    override val id: Long,
    override val timestamp: Long,
    val oxygen: Int,
    override val result: Result,
) : Measurement
