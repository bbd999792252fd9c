/*
 * Turns a file into a content URI through FileProvider with a fixed authority. FileProvider throws
 * IllegalArgumentException when the file is outside its configured paths; that exception is logged
 * and rethrown.
 */
package com.velmevik.blood.data.export

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import timber.log.Timber

private const val AUTHORITY = "check.health.com.export.FileProvider"

fun getUriForFile(context: Context, file: File): Uri {
    try {
        return FileProvider.getUriForFile(context, AUTHORITY, file)
    } catch (e: IllegalArgumentException) {
        Timber.e("Issue with sharing files. Can not create URI.", e)
        throw e
    }
}
