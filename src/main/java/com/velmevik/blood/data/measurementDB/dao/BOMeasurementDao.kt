/*
 * Reads and writes the bo_measurements table through Room and adapts it to the MeasurementDao
 * contract. The typed queries return Flows that Room re-emits whenever the table changes. The
 * overrides at the bottom forward to those same queries, so callers that only know MeasurementDao
 * get the same rows typed as Measurement.
 */
package com.velmevik.blood.data.measurementDB.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomWarnings
import androidx.room.Transaction
import com.velmevik.blood.data.measurementDB.entity.BOMeasurement
import com.velmevik.blood.data.measurementDB.entity.Measurement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Dao
@SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
interface BOMeasurementDao : MeasurementDao {

    /**
     * With REPLACE, inserting a row whose id already exists overwrites that row. The returned Long
     * is the rowid of the written row.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(measure: BOMeasurement): Long

    @Transaction
    @Query("SELECT * FROM bo_measurements ORDER BY timestamp DESC")
    fun getAllMeasurements(): Flow<List<BOMeasurement>>

    /**
     * This runs the same query as the full list, but Room maps a single-object return to the first
     * row. Because of the descending order, that row is the newest one.
     */
    @Transaction
    @Query("SELECT * FROM bo_measurements ORDER BY timestamp DESC")
    fun getLastMeasurement(): Flow<BOMeasurement>

    @Query("SELECT * FROM bo_measurements WHERE timestamp BETWEEN :startTime AND :endTime ORDER BY timestamp ASC")
    fun getMeasurementsInInterval(startTime: Long, endTime: Long): Flow<List<BOMeasurement>>

    @Query("SELECT * FROM bo_measurements WHERE timestamp BETWEEN :startTime AND :endTime ORDER BY timestamp DESC")
    fun getLastMeasurementInInterval(startTime: Long, endTime: Long): Flow<BOMeasurement>

    @Transaction
    @Query("SELECT COUNT(*) FROM bo_measurements")
    fun getMeasurementsCount(): Flow<Int>

    override fun observeMeasurementsInInterval(startTime: Long, endTime: Long): Flow<List<Measurement>> = getMeasurementsInInterval(startTime, endTime)

    override fun observeLastMeasurementInInterval(
        startTime: Long,
        endTime: Long,
    ): Flow<Measurement> = getLastMeasurementInInterval(startTime, endTime)

    override fun observeLastMeasurement(): Flow<Measurement> = getLastMeasurement()

    override fun observeAllMeasurements(): Flow<List<Measurement>> = getAllMeasurements()

    /**
     * first() takes the current result and stops collecting, which turns the live query into a
     * one-time read.
     */
    override suspend fun provideMeasurementsInInterval(startTime: Long, endTime: Long): List<Measurement> = getMeasurementsInInterval(startTime, endTime).first()
}
