// Stand-in for Firebase Crashlytics (`com.google.firebase.crashlytics`). Served, but it cannot start
// here: it needs FirebaseApp (google-services values, init provider) and the build id the Crashlytics
// Gradle plugin writes; its closure is 73 artifacts. Only the members the app calls; logs and
// exceptions are written to logcat (tag "FirebaseCrashlytics").
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.i(TAG, "recordException", throwable)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic fun getInstance(): FirebaseCrashlytics = instance
    }
}
