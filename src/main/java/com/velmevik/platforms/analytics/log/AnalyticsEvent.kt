/*
 * An analytics event name with optional parameters; open so specific events can subclass it.
 */
package com.velmevik.platforms.analytics.log

open class AnalyticsEvent(
    val name: String,
    val params: Map<String, Any> = emptyMap()
)
