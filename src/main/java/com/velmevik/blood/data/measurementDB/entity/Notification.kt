/*
 * Room entity for the notifications table, pairing a millisecond timestamp with a measurement type
 * and an on/off flag.
 */
package com.velmevik.blood.data.measurementDB.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.velmevik.blood.domain.measurement.MeasurementType

/**
 * Inserting with id 0 lets Room assign the next key.
 */
@Entity(tableName = "notifications")
data class Notification(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val timestampMs: Long,
    val measurementType: MeasurementType,
    val isActive: Boolean
)
