package com.velmevik.blood.data.measurementDB.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Result fields become r_-prefixed columns, so they cannot collide with sys or dia.
 */
@Entity(tableName = "bp_measurements")
data class BPMeasurement(
    @PrimaryKey(autoGenerate = true)
    override val id: Long,
    override val timestamp: Long,
    val sys: Int,
    val dia: Int,
    @Embedded(prefix = "r_")
    override val result: Result,
) : Measurement
