/*
 * Defines the Koin dependency graph for the data layer: it pulls in the heart-rate measurement,
 * measurement database and network modules, then registers preference, reminder and repository
 * classes as app-wide singletons.
 */
package com.velmevik.blood.data

import com.velmevik.blood.data.hrMeasurement.hrMeasurementModule
import com.velmevik.blood.data.local.ShPreferences
import com.velmevik.blood.data.measurementDB.measurementDBModule
import com.velmevik.blood.data.network.di.networkModule
import com.velmevik.blood.data.notifications.RemindMeAlarmManager
import com.velmevik.blood.data.notifications.RemindMeNotificationManager
import com.velmevik.blood.data.repository.MeasurementsRepository
import com.velmevik.blood.data.repository.ReminderRepository
import com.velmevik.blood.data.repository.TipsRepository
import com.velmevik.blood.data.user.UserPreferences

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val dataModule = module {
    // Loading dataModule also loads these three modules, so their definitions can satisfy the
    // constructor parameters of the singletons below.
    includes(hrMeasurementModule, measurementDBModule, networkModule)
    // singleOf builds each class through its constructor, asking Koin for every parameter. Each
    // instance is created on first request and then shared.
    singleOf(::UserPreferences)
    singleOf(::ShPreferences)
    singleOf(::RemindMeAlarmManager)
    singleOf(::RemindMeNotificationManager)
    singleOf(::TipsRepository)
    singleOf(::MeasurementsRepository)
    singleOf(::ReminderRepository)
}
