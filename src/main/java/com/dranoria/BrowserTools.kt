package com.dranoria

import android.content.Context
import android.content.pm.PackageManager
import android.webkit.JavascriptInterface

/**
 * Script bridge of the help pages, reachable there as `tools`.
 */
class BrowserTools(private val context: Context) {

    /**
     * The version name of the app, for pages that show it.
     */
    @JavascriptInterface
    fun appVersion(): String = appVersion(context)

    companion object {

        /**
         * The version name of the installed package, or "unknown" when the package manager has
         * none.
         */
        @JvmStatic
        fun appVersion(context: Context): String =
            try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
            } catch (e: PackageManager.NameNotFoundException) {
                "unknown"
            }
    }
}
