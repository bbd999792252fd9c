/*
 * Opens an email draft to support, with a fixed subject and a body prefilled with app and device
 * details. contact builds the intent, and getDeviceInfo fills the body, calling getAppVersion for
 * the version string. If no app can handle the intent, the error is logged and nothing else
 * happens.
 */
package com.velmevik.blood.presentation.home.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.velmevik.blood.R
import timber.log.Timber

class Support {

    fun contact(context: Context) {

        val intent = Intent(Intent.ACTION_SENDTO)
        // A bare mailto: URI limits handlers to email clients. The recipient is passed through
        // EXTRA_EMAIL, which expects a string array.
        intent.data = Uri.parse("mailto:")

        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportMail))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, getDeviceInfo(context))

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "No activity to send support email")
        }
    }

    /**
     * Ends with a divider and blank lines, so anything the user types goes below the details.
     */
    private fun getDeviceInfo(context: Context): String {
        return buildString {
            append("Support information:\n")
            append("App name: ${context.getString(R.string.app_name)}\n")
            append("App version: ${getAppVersion(context)}\n")
            // Combines the kernel version from the JVM property with the build's incremental
            // number.
            append("OS Version: ${System.getProperty("os.version")} [${Build.VERSION.INCREMENTAL}]\n")
            append("Android Version: ${Build.VERSION.RELEASE}\n")
            append("OS API Level: ${Build.VERSION.SDK_INT}\n")
            append("Device: ${Build.DEVICE} [${Build.MANUFACTURER}]\n")
            append("Model: ${Build.MODEL} [${Build.PRODUCT}]\n")
            append("--------\n\n")
        }
    }

    private fun getAppVersion(context: Context): String {
        val pm = context.packageManager
        val info: PackageInfo
        try {
            // The PackageInfoFlags overload exists only from API 33. Older levels need the
            // int-flag overload, which is deprecated from 33 on.
            info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                pm.getPackageInfo(context.packageName, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // A failed lookup gives a placeholder instead of stopping the email from being
            // composed.
            return "[UNKNOWN]"
        }

        // Example: versionName 1.4.2 with version code 42 gives "1.4.2 (42)". getLongVersionCode
        // works on every API level the compat library supports.
        return "${info.versionName} (${PackageInfoCompat.getLongVersionCode(info)})"
    }

    companion object {
        private const val supportMail = "support@app.example"
        private const val subject = "Feature and Improvements Request"
    }
}
