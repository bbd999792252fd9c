/*
 * Converts between dp and px using the system display density, truncating the result.
 */
package com.velmevik.blood.extensions

import android.content.res.Resources

val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Int.pxToDp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()
