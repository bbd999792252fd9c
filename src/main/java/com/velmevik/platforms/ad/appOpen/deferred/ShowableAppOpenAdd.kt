package com.velmevik.platforms.ad.appOpen.deferred

import android.app.Activity

/**
 * An app-open ad ready to be shown over the given activity.
 */
fun interface ShowableAppOpenAdd {
    fun show(activity: Activity)
}
