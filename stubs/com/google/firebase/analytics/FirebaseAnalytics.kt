// Stand-in for Firebase Analytics (`com.google.firebase.analytics`). Served, but not used here: it
// needs FirebaseApp set up from google-services values and its init provider (manifest merging),
// its closure is 85 artifacts, and the member the app reads, `firebaseInstanceId`, is gone from the
// current API. Only the members the app calls; events are written to logcat (tag "FirebaseAnalytics").
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.UUID

class FirebaseAnalytics private constructor(context: Context) {

    /** Stable per install, like the real app instance id. */
    val firebaseInstanceId: String = context.getSharedPreferences("firebase_analytics_stand_in", Context.MODE_PRIVATE).let { prefs ->
        prefs.getString("app_instance_id", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("app_instance_id", it).apply() }
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.d(TAG, "logEvent $name $params")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics(context.applicationContext ?: context).also { instance = it }
    }
}
