/*
 * Contract for app-wide platform setup, a notification permission request, and per-activity ad
 * setup.
 */
package com.velmevik.platforms.initialization

import android.app.Activity
import android.app.Application

interface PlatformsInitializer {
    fun init(applicationContext: Application)
    fun requestNotificationsPermission()
    fun initAd(activity: Activity)
}
