/*
 * A process-wide facade that picks one tracking engine in init and forwards named events with
 * key/value pairs to it. init uses NoOpEngine when no FirebaseApp is registered and FirebaseEngine
 * otherwise, and it logs a screen view each time an activity starts. Every public log method
 * passes through the private logEvent. engine is lateinit, so init must run before any other call,
 * or that call throws UninitializedPropertyAccessException. configure is a separate step that
 * hands a context to the chosen engine.
 */
package com.dranoria.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.dranoria.DranoRia
import com.dranoria.io.ContentType
import com.google.firebase.FirebaseApp
import com.fenbeno.model.MapDefinition

object Analytics {

    /**
     * Assigned only in init and never replaced afterwards, so the choice of engine holds for the
     * whole process.
     */
    private lateinit var engine: AnalyticsTracker

    @JvmStatic
    fun init(app: DranoRia) {
        // Without a Firebase configuration no default FirebaseApp exists, and events go nowhere.
        engine = if (FirebaseApp.getApps(app).isEmpty()) NoOpEngine() else FirebaseEngine()
        // Only onActivityStarted does any work. Each start, including a return from the
        // background, gives one screen event.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                engine.trackScreen(activity)
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

        })
    }

    private fun logEvent(name: String, vararg params: Pair<String, Any?>) {
        engine.logEvent(name, *params)
    }

    @JvmStatic
    fun logDatabaseSize(size: Long) {
        logEvent("database_size", "size" to size)
    }

    @JvmStatic
    fun logRemoveExpiredBinaries(elapsed: Long) {
        logEvent("remove_expired_binaries", "elapsed" to elapsed)
    }

    @JvmStatic
    fun logRoutingStopped(elapsed: Long) {
        logEvent("routing_stopped", "elapsed" to elapsed)
    }

    @JvmStatic
    fun logTrackingStopped(elapsed: Long) {
        logEvent("tracking_stopped", "elapsed" to elapsed)
    }

    @JvmStatic
    fun logStreamCount(count: Long) {
        logEvent("stream_count", "count" to count)
    }

    @JvmStatic
    fun logTheme(theme: String?) {
        logEvent("theme", "theme" to theme)
    }

    @JvmStatic
    fun logUnitFormatter(unitCode: String?) {
        logEvent("unit_formatter", "unitCode" to unitCode)
    }


    /**
     * For FirebaseEngine this turns collection on or off from a stored preference. For NoOpEngine
     * it does nothing.
     */
    @JvmStatic
    fun configure(context: Context?) {
        engine.init(context)
    }

    /**
     * A Uri is neither a String nor a number, so FirebaseEngine stores it as its toString text.
     */
    fun logImportFailed(uri: Uri, type: String?) {
        logEvent("import_failed", "uri" to uri, "type" to type)
    }

    fun logImportStart(uri: Uri, type: String?) {
        logEvent("import_start", "uri" to uri, "type" to type)
    }

    fun logImport(contentType: ContentType?, elapsed: Long) {
        // A null content type is sent as the string "unknown", so the event always carries the
        // key.
        logEvent("import", "elapsed" to elapsed, "contentType" to (contentType?.toString() ?: "unknown"))
    }

    fun logMapTile(map: MapDefinition) {
        logEvent("map_tile", "map" to map.key)
    }

    fun logNewStream(uri: Uri) {
        logEvent("new_stream", "uri" to uri)
    }

    fun logSearch() {
        logEvent("search")
    }

    fun logStartupTime(elapsed: Long) {
        logEvent("startup_time", "elapsed" to elapsed)

    }


}
