/*
 * Combines the presentation, data and platform Koin modules into the single module the application
 * starts Koin with.
 */
package com.velmevik.blood

import com.velmevik.blood.data.dataModule
import com.velmevik.blood.presentation.presentationModule
import com.velmevik.platforms.platformsModule
import org.koin.core.module.Module
import org.koin.dsl.module

val rootModule: Module = module {
    includes(
        presentationModule,
        dataModule,
        platformsModule
    )
}
