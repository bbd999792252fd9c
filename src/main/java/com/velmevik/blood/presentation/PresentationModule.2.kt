package com.velmevik.blood.presentation

import com.velmevik.blood.MainVM
import com.velmevik.blood.presentation.home.addMeasure.bloodOxygen.AddBloodOxygenViewModel
import com.velmevik.blood.presentation.home.addMeasure.bloodPressure.AddBloodPressureViewModel
import com.velmevik.blood.presentation.home.addMeasure.temperature.AddTempViewModel
import com.velmevik.blood.presentation.home.history.HistoryListViewModel
import com.velmevik.blood.presentation.home.hrMeasurement.result.HRMeasurementResultViewModel
import com.velmevik.blood.presentation.home.hrMeasurement.state.HRMeasurementStateViewModel
import com.velmevik.blood.presentation.home.settings.SettingsViewModel
import com.velmevik.blood.presentation.home.summary.lastMeasurement.LastMeasurementViewModel
import com.velmevik.blood.presentation.home.summary.todayMeasurement.TodayMeasurementViewModel
import com.velmevik.blood.presentation.home.track.root.TrackViewModel
import com.velmevik.blood.presentation.splash.SplashScreenViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Each entry builds its ViewModel from the constructor reference, resolving every parameter from
 * Koin. A parameter with no definition in a loaded module fails only when that ViewModel is first
 * requested, not at compile time. Entry order does not matter.
 */
val presentationModule = module {

    viewModelOf(::MainVM)
    viewModelOf(::SplashScreenViewModel)

    viewModelOf(::TodayMeasurementViewModel)
    viewModelOf(::LastMeasurementViewModel)
    viewModelOf(::AddBloodPressureViewModel)
    viewModelOf(::AddBloodOxygenViewModel)
    viewModelOf(::AddTempViewModel)
    viewModelOf(::HistoryListViewModel)

    //WithStateHandle
    viewModelOf(::HRMeasurementStateViewModel)
    viewModelOf(::HRMeasurementResultViewModel)

    viewModelOf(::TrackViewModel)
    viewModelOf(::SettingsViewModel)
}
