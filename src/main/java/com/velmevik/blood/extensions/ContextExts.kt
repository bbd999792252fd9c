/*
 * Opens the system app-details settings screen for a package, this app by default, through a
 * package: URI intent that is kept out of recents.
 */
package com.velmevik.blood.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun Context.startAppDetailsSettings(appId: String = packageName) {
    val intent = appDetailsSettingsIntent(appId).apply {
        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }
    startActivity(intent)
}

fun Context.appDetailsSettingsIntent(appId: String = packageName): Intent {
    return Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", appId, null)
    )
}
