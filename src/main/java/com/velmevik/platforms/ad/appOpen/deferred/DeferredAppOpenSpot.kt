package com.velmevik.platforms.ad.appOpen.deferred

/**
 * Where an app-open ad is asked for: at app start or on coming back to the app.
 */
enum class DeferredAppOpenSpot {
    AppStart,
    BackToApp,
}
