/*
 * Connects the temp_measurements table to Room and to the MeasurementDao contract. Callers holding
 * the concrete type use the typed queries. Callers holding only MeasurementDao go through the
 * overrides, which return the very same Flows seen as Measurement.
 */
package com.velmevik.blood.data.measurementDB.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomWarnings
import androidx.room.Transaction
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.measurementDB.entity.TempMeasurement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Dao
@SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
interface TempMeasurementDao : MeasurementDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(measure: TempMeasurement): Long

    @Transaction
    @Query("SELECT * FROM temp_measurements ORDER BY timestamp DESC")
    fun getAllMeasurements(): Flow<List<TempMeasurement>>

    /**
     * Room keeps only the first row of the descending result, which is the most recent reading
     * overall.
     */
    @Transaction
    @Query("SELECT * FROM temp_measurements ORDER BY timestamp DESC")
    fun getLastMeasurement(): Flow<TempMeasurement>

    @Transaction
    @Query("SELECT * FROM temp_measurements WHERE timestamp BETWEEN :startTime AND :endTime ORDER BY timestamp ASC")
    fun getMeasurementsInInterval(startTime: Long, endTime: Long): Flow<List<TempMeasurement>>

    /**
     * Works like getMeasurementsInInterval but newest first, with only the first row kept. This
     * gives the latest reading with startTime <= timestamp <= endTime.
     */
    @Transaction
    @Query("SELECT * FROM temp_measurements WHERE timestamp BETWEEN :startTime AND :endTime ORDER BY timestamp DESC")
    fun getLastMeasurementInInterval(startTime: Long, endTime: Long): Flow<TempMeasurement>

    @Transaction
    @Query("SELECT COUNT(*) FROM temp_measurements")
    fun getMeasurementsCount(): Flow<Int>

    override fun observeMeasurementsInInterval(startTime: Long, endTime: Long): Flow<List<Measurement>> = getMeasurementsInInterval(startTime, endTime)

    override fun observeLastMeasurementInInterval(
        startTime: Long,
        endTime: Long,
    ): Flow<Measurement> = getLastMeasurementInInterval(startTime, endTime)

    override fun observeLastMeasurement(): Flow<Measurement> = getLastMeasurement()

    override fun observeAllMeasurements(): Flow<List<Measurement>> = getAllMeasurements()

    /**
     * Collects only the first emission of the live query, so the caller gets a snapshot and the
     * query stops afterwards.
     */
    override suspend fun provideMeasurementsInInterval(startTime: Long, endTime: Long): List<Measurement> = getMeasurementsInInterval(startTime, endTime).first()
}
