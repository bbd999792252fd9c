/*
 * Koin module that opens one Room database and hands out its five DAOs to callers. Each DAO
 * definition resolves the shared database on request, so the order of definitions inside the block
 * does not matter, and every DAO works against the same database file.
 */
package com.velmevik.blood.data.measurementDB

import android.content.Context
import androidx.room.Room
import com.velmevik.blood.data.measurementDB.dao.BOMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.BPMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.HRMeasurementDao
import com.velmevik.blood.data.measurementDB.dao.NotificationDao
import com.velmevik.blood.data.measurementDB.dao.TempMeasurementDao
import org.koin.dsl.module

val measurementDBModule = module {
    // A factory runs this lambda on every injection, but each run goes through the single database
    // defined below rather than opening a new one.
    factory<HRMeasurementDao> {
        get<MeasurementDatabase>().hrMeasurementDao()
    }
    factory<BPMeasurementDao> {
        get<MeasurementDatabase>().bpMeasurementDao()
    }
    factory<BOMeasurementDao> {
        get<MeasurementDatabase>().boMeasurementDao()
    }
    factory<TempMeasurementDao> {
        get<MeasurementDatabase>().tempMeasurementDao()
    }
    factory<NotificationDao> {
        get<MeasurementDatabase>().notificationDao()
    }
    // A single keeps one Room instance for the whole graph; get<Context>() needs a Context
    // registered elsewhere in Koin, or resolution fails on first use.
    single<MeasurementDatabase> {
        Room.databaseBuilder(
            get<Context>(),
            MeasurementDatabase::class.java,
            "measurement_database.db"
        ).build()
    }
}
