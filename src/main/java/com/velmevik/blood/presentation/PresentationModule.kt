/*
 * Registers every screen's ViewModel with Koin so that screens can obtain them by type, and pulls
 * in the track factory definitions through includes. Each viewModelOf entry takes a constructor
 * reference, and Koin fills that constructor's parameters from other loaded modules when the
 * ViewModel is first requested. Declaration order inside the block does not affect resolution, so
 * the comment groups are only for reading.
 */
package com.velmevik.blood.presentation

import com.velmevik.blood.MainVM
import com.velmevik.blood.presentation.home.addMeasure.AddMeasureViewModel
import com.velmevik.blood.presentation.home.addMeasure.bloodOxygen.AddBloodOxygenViewModel
import com.velmevik.blood.presentation.home.addMeasure.bloodPressure.AddBloodPressureViewModel
import com.velmevik.blood.presentation.home.addMeasure.temperature.AddTempViewModel
import com.velmevik.blood.presentation.home.export.ExportViewModel
import com.velmevik.blood.presentation.home.history.HistoryListViewModel
import com.velmevik.blood.presentation.home.hrMeasurement.measurement.model.HeartRateMeasurementViewModel
import com.velmevik.blood.presentation.home.hrMeasurement.result.HRMeasurementResultViewModel
import com.velmevik.blood.presentation.home.hrMeasurement.state.HRMeasurementStateViewModel
import com.velmevik.blood.presentation.home.insights.InsightsViewModel
import com.velmevik.blood.presentation.home.insights.articles.ArticlesViewModel
import com.velmevik.blood.presentation.home.insights.music.MusicLibraryViewModel
import com.velmevik.blood.presentation.home.insights.music.player.PlayerViewModel
import com.velmevik.blood.presentation.home.insights.recipe.RecipesViewModel
import com.velmevik.blood.presentation.home.insights.recipe.WeekRowViewModel
import com.velmevik.blood.presentation.home.root.HomeVM
import com.velmevik.blood.presentation.home.settings.SettingsViewModel
import com.velmevik.blood.presentation.home.settings.notifications.NotificationsViewModel
import com.velmevik.blood.presentation.home.settings.notifications.set.SetNotificationViewModel
import com.velmevik.blood.presentation.home.summary.lastMeasurement.LastMeasurementViewModel
import com.velmevik.blood.presentation.home.summary.root.SummaryViewModel
import com.velmevik.blood.presentation.home.summary.todayMeasurement.TodayMeasurementViewModel
import com.velmevik.blood.presentation.home.track.factory.trackFactoryModule
import com.velmevik.blood.presentation.home.track.root.TrackViewModel
import com.velmevik.blood.presentation.profile.birth.BirthViewModel
import com.velmevik.blood.presentation.profile.gender.GenderViewModel
import com.velmevik.blood.presentation.profile.intUnit.height.HeightViewModel
import com.velmevik.blood.presentation.profile.intUnit.weight.WeightViewModel
import com.velmevik.blood.presentation.splash.SplashScreenViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Any constructor parameter with no matching definition in the loaded modules fails at runtime,
 * when that ViewModel is requested, not when this module loads.
 */
val presentationModule = module {

    // imported modules
    includes(trackFactoryModule)

    // viewModelOf builds a fresh instance for each ViewModel store owner, which then keeps that
    // instance across configuration changes.
    viewModelOf(::MainVM)

    // splash
    viewModelOf(::SplashScreenViewModel)

    // profile
    viewModelOf(::GenderViewModel)
    // Adding a constructor parameter to any of these profile ViewModels needs a matching
    // definition somewhere in the loaded graph, since Koin resolves each argument by type.
    viewModelOf(::BirthViewModel)
    viewModelOf(::HeightViewModel)
    viewModelOf(::WeightViewModel)

    // hr measure
    viewModelOf(::HeartRateMeasurementViewModel)

    // home
    viewModelOf(::HomeVM)

    // home -> today
    viewModelOf(::SummaryViewModel)
    // These summary and entry ViewModels are separate factories, so two screens asking for the
    // same type under different owners get separate instances with no shared state.
    viewModelOf(::TodayMeasurementViewModel)
    viewModelOf(::LastMeasurementViewModel)
    viewModelOf(::AddBloodPressureViewModel)
    viewModelOf(::AddBloodOxygenViewModel)
    viewModelOf(::AddTempViewModel)
    viewModelOf(::HistoryListViewModel)
    viewModelOf(::HRMeasurementStateViewModel)
    viewModelOf(::HRMeasurementResultViewModel)

    // home -> track
    viewModelOf(::TrackViewModel)

    // home -> settings
    viewModelOf(::SettingsViewModel)
    viewModelOf(::ExportViewModel)

    // home -> insights
    viewModelOf(::RecipesViewModel)
    // Each listed class must be a ViewModel subclass with one primary constructor, because the
    // reference passed here is what Koin calls.
    viewModelOf(::WeekRowViewModel)
    viewModelOf(::MusicLibraryViewModel)
    viewModelOf(::ArticlesViewModel)
    viewModelOf(::PlayerViewModel)

    // add measure
    viewModelOf(::AddMeasureViewModel)

    // home -> settings -> notifications
    viewModelOf(::NotificationsViewModel)
    // Registering a type a second time in this block would make two definitions compete for the
    // same type.
    viewModelOf(::SetNotificationViewModel)

    // home -> insights
    viewModelOf(::InsightsViewModel)

}
