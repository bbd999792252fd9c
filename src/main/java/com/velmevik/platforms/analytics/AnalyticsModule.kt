/*
 * Koin module that registers the three analytics backends as singletons and hands them to a
 * combined logger and an initializer.
 */
package com.velmevik.platforms.analytics

import com.velmevik.platforms.analytics.appsFlyer.AppsFlyerAnalytics
import com.velmevik.platforms.analytics.conversion.IsOrganicDefiner
import com.velmevik.platforms.analytics.facebook.FacebookAnalytics
import com.velmevik.platforms.analytics.firebase.FirebaseAnalytics
import com.velmevik.platforms.analytics.init.AllAnalyticsInitializer
import com.velmevik.platforms.analytics.log.AllAnalyticsLogger
import com.velmevik.platforms.analytics.log.AnalyticsLogger
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val analyticsModule = module {
    //Analytics Inits
    singleOf(::FacebookAnalytics)
    singleOf(::FirebaseAnalytics)
    singleOf(::AppsFlyerAnalytics)

    // The logger's list reuses the same singleton backends, in Facebook, Firebase, AppsFlyer
    // order; binding to AnalyticsLogger lets injection by that type resolve to this instance.
    single {
        AllAnalyticsLogger(
            listOf(
                get<FacebookAnalytics>(),
                get<FirebaseAnalytics>(),
                get<AppsFlyerAnalytics>()
            )
        )
    } bind AnalyticsLogger::class

    singleOf(::IsOrganicDefiner)


    // A factory creates a new initializer on every request, though its list still holds the shared
    // singleton backends.
    factory {
        AllAnalyticsInitializer(
            listOf(
                get<FacebookAnalytics>(),
                get<FirebaseAnalytics>(),
                get<AppsFlyerAnalytics>()
            )
        )
    }
}
