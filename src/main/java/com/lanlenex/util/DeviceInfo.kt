/*
 * Gathers app, device, configuration and display details into Crashlytics custom keys and tags
 * reports with the device's Android ID as the user ID; recordException passes a throwable on to
 * Crashlytics as a non-fatal report.
 */
package com.lanlenex.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.jvm.JvmStatic

object DeviceInfo {
    @JvmStatic
    fun reportDeviceInfo(context: Context) {
        val builder = CustomKeysAndValues.Builder()
        val packageManager = context.packageManager
        // If the package lookup fails, the exception is swallowed and only the two package keys
        // are left out; everything else is still reported.
        try {
            val pInfo = packageManager.getPackageInfo(context.packageName, 0)
            builder.putString("packageName", pInfo.packageName)
            builder.putInt("packageVersion", pInfo.versionCode)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        val secureId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        builder.putString("secureId", secureId)
        builder.putString("device", Build.DEVICE)
        builder.putString("Fingerprint", Build.FINGERPRINT)
        builder.putString("Build:", Build.DISPLAY)
        builder.putString("Model", Build.MODEL)
        builder.putString("Product", Build.PRODUCT)
        builder.putString("AndroidVersion", Build.VERSION.RELEASE)
        val configuration = context.resources.configuration
        builder.putFloat("FontScale", configuration.fontScale)
        builder.putInt("Keyboard", configuration.keyboard)
        builder.putString("Locale", configuration.locale.toString())
        builder.putInt("MCC", configuration.mcc)
        builder.putInt("MNC", configuration.mnc)
        builder.putInt("Navigation", configuration.navigation)
        val displayMetrics = context.resources.displayMetrics
        // The leading empty string turns the expression into string concatenation, so a density of
        // 2.0 with xdpi and ydpi of 320.0 gives "2.0, 320.0, 320.0".
        builder.putString(
            "DisplayDensity", "" + displayMetrics.density + ", " + displayMetrics.xdpi
                    + ", " + displayMetrics.ydpi
        )
        // A 1080 by 2400 screen is recorded as "1080x2400".
        builder.putString(
            "DisplaySize", "" + displayMetrics.widthPixels + "x"
                    + displayMetrics.heightPixels
        )
        // Nothing reaches Crashlytics until these two calls, after every key has been added to the
        // builder.
        FirebaseCrashlytics.getInstance().setUserId(secureId)
        FirebaseCrashlytics.getInstance().setCustomKeys(builder.build())
    }

    fun recordException(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
