/*
 * Contract for setting up one analytics backend from the Application context.
 */
package com.velmevik.platforms.analytics.init

import android.app.Application

interface AnalyticsInitializer {
    fun init(applicationContext: Application)
}
