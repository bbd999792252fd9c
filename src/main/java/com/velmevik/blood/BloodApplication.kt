/*
 * Starts the app process: plants a Timber tree, starts Koin with the root module, then sets up
 * notifications and platform services, logs a launch event and initializes ad revenue reporting,
 * while giving WorkManager a default configuration. The onCreate steps keep this order because the
 * injected fields only resolve after startKoin has run.
 */
package com.velmevik.blood

import android.app.Application
import androidx.work.Configuration
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.velmevik.blood.presentation.home.settings.notifications.notify.NotificationsInitializer
import com.velmevik.platforms.analytics.firebase.CrashlyticsTree
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import com.velmevik.platforms.initialization.PlatformsInitializer
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import timber.log.Timber

const val SHOW_AD_ON_DEBUG = true
const val SHOW_ONBOARDING_ON_DEBUG = true
const val SHOW_SPLASH_ON_DEBUG = true
val SHOW_DEBUG_SETTINGS_ON_DEBUG = false

class BloodApplication : Application(), Configuration.Provider {

    // WorkManager (reminders) starts with the default configuration where the startup provider did not start it
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /**
     * Koin's inject() is lazy, so these fields are looked up on first use inside onCreate, after
     * initKoin; reading them earlier would fail because no Koin context exists yet.
     */
    private val platformsInitializer: PlatformsInitializer by inject()
    private val allAnalyticsLogger: AllAnalyticsLogger by inject()

    override fun onCreate() {
        super.onCreate()
        // Planted first so that log calls made during Koin and platform setup already reach the
        // tree.
        initTimber()
        initKoin()

        val notificationsInitializer = NotificationsInitializer()
        notificationsInitializer.init(this)

        //init platform services;
        platformsInitializer.init(this)
        allAnalyticsLogger.log("Launch_App")
        integrationAppsFlyerAdRevenue()
    }

    private fun initKoin() {
        startKoin {
            androidLogger()
            // inject Android context
            androidContext(this@BloodApplication)
            // modules
            modules(rootModule)
        }
    }

    private fun initTimber() {
        Timber.plant(CrashlyticsTree())
    }

    private fun integrationAppsFlyerAdRevenue() {
        val adRevenueConfig = AppsFlyerAdRevenue.Builder(this).build()
        AppsFlyerAdRevenue.initialize(adRevenueConfig)
    }
}
