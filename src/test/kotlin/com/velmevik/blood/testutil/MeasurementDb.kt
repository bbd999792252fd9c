package com.velmevik.blood.testutil

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velmevik.blood.data.measurementDB.MeasurementDatabase

/** The app's Room database (Room's generated code), in memory. */
fun inMemoryMeasurementDatabase(): MeasurementDatabase =
    Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), MeasurementDatabase::class.java)
        .allowMainThreadQueries()
        .build()
