/*
 * Room database declaration that maps five entity classes to tables in one database file. Each
 * abstract accessor gets an implementation that Room generates at build time, and the Koin module
 * obtains its DAOs through these accessors.
 */
package com.velmevik.blood.data.measurementDB

import androidx.room.Database
import androidx.room.RoomDatabase
import com.velmevik.blood.data.measurementDB.dao.BOMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.NotificationDao
import com.velmevik.blood.data.measurementDB.dao.TempMeasurementDao
import com.velmevik.blood.data.measurementDB.entity.BOMeasurement
import com.velmevik.blood.data.measurementDB.entity.BPMeasurement
import com.velmevik.blood.data.measurementDB.entity.HRMeasurement
import com.velmevik.blood.data.measurementDB.entity.Notification
import com.velmevik.blood.data.measurementDB.entity.TempMeasurement

/**
 * Any change to these entities needs a higher version and a migration, or Room will fail when it
 * opens the existing file; exportSchema false means no schema JSON is written.
 */
@Database(
    entities = [HRMeasurement::class, BPMeasurement::class, BOMeasurement::class, TempMeasurement::class, Notification::class],
    version = 1,
    exportSchema = false
)
abstract class MeasurementDatabase : RoomDatabase() {
    /**
     * These accessors take no arguments and return the generated DAOs for the tables listed above;
     * callers should reach them through the Koin definitions.
     */
    abstract fun hrMeasurementDao(): HRMeasurementDao
    abstract fun bpMeasurementDao(): BPMeasurementDao
    abstract fun boMeasurementDao(): BOMeasurementDao
    abstract fun tempMeasurementDao(): TempMeasurementDao
    abstract fun notificationDao(): NotificationDao
}
