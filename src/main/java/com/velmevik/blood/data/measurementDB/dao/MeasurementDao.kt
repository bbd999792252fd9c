/*
 * Shared read contract that each per-table measurement DAO implements. Callers can observe or
 * fetch readings as Measurement without knowing which table they come from.
 */
package com.velmevik.blood.data.measurementDB.dao

import com.velmevik.blood.data.measurementDB.entity.Measurement
import kotlinx.coroutines.flow.Flow

interface MeasurementDao {

    fun observeAllMeasurements(): Flow<List<Measurement>>

    fun observeLastMeasurement(): Flow<Measurement>

    fun observeLastMeasurementInInterval(startTime: Long, endTime: Long): Flow<Measurement>

    fun observeMeasurementsInInterval(startTime: Long, endTime: Long): Flow<List<Measurement>>

    suspend fun provideMeasurementsInInterval(startTime: Long, endTime: Long): List<Measurement>
}
