/*
 * Koin module that pulls in the analytics, premium and ad modules and registers two initializers
 * as factories, so each injection builds a new instance.
 */
package com.velmevik.platforms

import com.velmevik.platforms.ad.adModule
import com.velmevik.platforms.analytics.analyticsModule
import com.velmevik.platforms.initialization.AndroidPlatformsInitializer
import com.velmevik.platforms.initialization.PlatformsInitializer
import com.velmevik.platforms.premium.di.premiumModule
import com.velmevik.platforms.pushMessages.OneSignalInitializer
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

val platformsModule = module {
    includes(
        analyticsModule,
        premiumModule,
        adModule
    )
    // Resolvable only by its own concrete type.
    factoryOf(::OneSignalInitializer)
    // Also bound to PlatformsInitializer, so requests for that interface get the Android
    // implementation.
    factoryOf(::AndroidPlatformsInitializer) bind PlatformsInitializer::class
}
