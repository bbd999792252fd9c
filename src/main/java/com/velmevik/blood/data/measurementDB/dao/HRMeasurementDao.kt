/*
 * Handles the hr_measurements table through Room and, like the other measurement DAOs, forwards
 * the MeasurementDao calls to its typed queries. Unlike them, it can also look up a row by id,
 * count rows in a time range and change the state of a single row in place.
 */
package com.velmevik.blood.data.measurementDB.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomWarnings
import androidx.room.Transaction
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Measurement
import com.velmevik.blood.data.measurementDB.entity.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Dao
@SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
interface HRMeasurementDao : MeasurementDao {

    /**
     * REPLACE makes an insert with an existing id overwrite that row instead of failing.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(measure: HRMeasurement): Long

    @Transaction
    @Query("SELECT * FROM hr_measurements ORDER BY timestamp DESC")
    fun getAllMeasurements(): Flow<List<HRMeasurement>>

    @Transaction
    @Query("SELECT * FROM hr_measurements ORDER BY timestamp DESC")
    fun getLastMeasurement(): Flow<HRMeasurement>

    @Transaction
    @Query("SELECT * FROM hr_measurements WHERE timestamp BETWEEN :startTime AND :endTime ORDER BY timestamp ASC")
    fun getMeasurementsInInterval(startTime: Long, endTime: Long): Flow<List<HRMeasurement>>

    @Transaction
    @Query("SELECT * FROM hr_measurements WHERE timestamp BETWEEN :startTime AND :endTime ORDER BY timestamp DESC")
    fun getLastMeasurementInInterval(startTime: Long, endTime: Long): Flow<HRMeasurement>

    /**
     * Observes one row by primary key. The Flow re-emits when the table changes, so a change made
     * through updateState shows up here.
     */
    @Transaction
    @Query("SELECT * FROM hr_measurements WHERE id = :id")
    fun getById(id: Long): Flow<HRMeasurement>

    @Transaction
    @Query("SELECT COUNT(*) FROM hr_measurements")
    fun getMeasurementsCount(): Flow<Int>

    /**
     * Unlike getMeasurementsCount, this is a one-time suspend read. The inclusive BETWEEN counts
     * rows stamped exactly at startTime or endTime.
     */
    @Transaction
    @Query("SELECT COUNT(*) FROM hr_measurements where timestamp BETWEEN :startTime AND :endTime")
    suspend fun getMeasurementsCountInInterval(startTime: Long, endTime: Long): Int


    /**
     * Changes only the state column and leaves the other fields untouched. An id with no matching
     * row updates nothing.
     */
    @Transaction
    @Query("UPDATE hr_measurements set state = :state where id = :id")
    suspend fun updateState(id: Long, state: State)

    override fun observeMeasurementsInInterval(startTime: Long, endTime: Long): Flow<List<Measurement>> = getMeasurementsInInterval(startTime, endTime)

    override fun observeLastMeasurementInInterval(
        startTime: Long,
        endTime: Long,
    ): Flow<Measurement> = getLastMeasurementInInterval(startTime, endTime)

    override fun observeLastMeasurement(): Flow<Measurement> = getLastMeasurement()

    override fun observeAllMeasurements(): Flow<List<Measurement>> = getAllMeasurements()

    override suspend fun provideMeasurementsInInterval(startTime: Long, endTime: Long): List<Measurement> = getMeasurementsInInterval(startTime, endTime).first()
}
