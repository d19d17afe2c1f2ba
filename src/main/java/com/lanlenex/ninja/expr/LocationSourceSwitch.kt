/*
 * Provides a GpsInfo value taken from whichever location source is selected: a live source, fused
 * or LocationManager based according to a preference, or playback of a recorded track given by a
 * uri. A uri is handed in through postUri, which defers the switch to the main looper. A change of
 * the fused provider preference rebuilds the live source directly. Every source created is
 * published in the Runtime under the gps source key and gets this switch as receiver. Switching
 * away removes that receiver and stops the old source before the new one is built.
 */
package com.lanlenex.ninja.expr

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.dranoria.DataKeys
import com.dranoria.Preferences
import com.lanlenex.codegen.PreferenceChangeListener
import com.lanlenex.codegen.preferencesFromContext
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.AbstractExpression
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.Runtime

public class LocationSourceSwitch(private val context: Context) : AbstractExpression<GpsInfo>(),
                                                                  PreferenceChangeListener {

    public companion object {
        private const val MESSAGE_SET_URI = 1
    }

    /**
     * Declared before gpsInfoExpr because createSource reads useFusedProvider while the object is
     * still being constructed.
     */
    private val preferences: Preferences by preferencesFromContext { context }

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MESSAGE_SET_URI) {
                // Any obj that is not a Uri arrives here as null and so selects the live source.
                setUriImpl(msg.obj as? Uri)
            }
        }
    }

    private var gpsInfoExpr: Expression<GpsInfo> = createSource(null)

    /**
     * Registered only after the first source exists, so a preference callback finds a source in
     * place to replace.
     */
    private val listenerRegistration = preferences.registerChangeListener(this)

    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        when (key) {
            "use_fused_provider" -> {
                // Passing null with rebuild replaces the live source so the new provider
                // preference takes effect.
                setUriImpl(null, rebuild = true)
            }
        }
    }

    override fun compute(): GpsInfo = gpsInfoExpr.value

    public fun postUri(uri: Uri?) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_SET_URI, uri))
    }

    private fun setUriImpl(uri: Uri?, rebuild: Boolean = false) {
        val oldInfo = gpsInfoExpr
        // The current GpsInfo supplies the uri of the source in use, which decides below between
        // restarting it and replacing it.
        val oldObject = oldInfo()

        // When the requested uri equals the current source's uri, the existing source is restarted
        // instead of being replaced, unless a rebuild is asked for.
        if (uri == oldObject.uri && !rebuild) {
            oldObject.start()
            return
        } else {
            oldInfo.removeReceiver(this)
            oldObject.stop()
        }

        gpsInfoExpr = createSource(uri)
    }

    /**
     * Creates the source for the given track, or a live location source if [uri] is null.
     */
    private fun createSource(uri: Uri?): Expression<GpsInfo> {
        val gpsInfo: AbstractExpression<GpsInfo> =
                when {
                    uri == null ->
                        if (preferences.useFusedProvider) {
                            FusedLocationSource(context)
                        } else {
                            LocationManagerExpression(context)
                        }
                    else ->
                        try {
                            TrackPlaybackSource(context, uri)
                        } catch (e: DataUnavailableException) {
                            Log.wtf("Cannot start track playback", e)
                            PassiveLocationSource(context)
                        }

                }

        Runtime.getOrCreate().put(DataKeys.gpsSource, gpsInfo)

        gpsInfo.addReceiver(this)
        return gpsInfo

    }
}
