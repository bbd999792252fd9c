/*
 * A Timber tree that sends warning and error messages to Crashlytics as log lines and records any
 * attached throwable as an exception.
 */
package com.velmevik.platforms.analytics.firebase

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.WARN || priority == Log.ERROR) {
            // A warning tagged "Net" with the message "timeout" is logged as "W/Net: timeout";
            // with a null tag it is logged as "W: timeout".
            val prTag = if (tag == null) "" else "/$tag"
            FirebaseCrashlytics.getInstance()
                .log("${getPriorityPrefix(priority)}$prTag: $message")
        }
        // The throwable is recorded at any priority, including debug and info.
        if (t != null) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    private fun getPriorityPrefix(priority: Int): String {
        return when(priority) {
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> ""
        }
    }
}
