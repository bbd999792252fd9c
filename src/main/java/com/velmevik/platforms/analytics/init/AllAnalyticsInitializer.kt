/*
 * Forwards init to each wrapped analytics initializer in list order; an empty list does nothing.
 */
package com.velmevik.platforms.analytics.init

import android.app.Application

class AllAnalyticsInitializer(
    private val initializers: List<AnalyticsInitializer>
) : AnalyticsInitializer {
    override fun init(applicationContext: Application) {
        initializers.forEach { it.init(applicationContext) }
    }
}
