/*
 * Keeps one active location source and exposes its latest GpsInfo as this expression's value.
 * Without a URI the source is a live provider chosen by the use_fused_provider preference. With a
 * URI it is track playback, or an error source if the track cannot be read. Each new source is
 * registered in ExpressionRegistry and gets this object as a listener, and a switch first detaches
 * and stops the old source.
 */
package com.lanlenex.ninja.expr

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.dranoria.AppPreferences
import com.dranoria.Preferences
import com.lanlenex.codegen.PreferenceChangeListener
import com.lanlenex.codegen.Registration
import com.lanlenex.codegen.preferencesFromContext
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.EvaluationException
import com.lanlenex.ninja.ExpressionBase
import com.lanlenex.ninja.ExpressionRegistry
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.ValueSource
import com.lanlenex.util.UriUtils

class GpsExpression(private val context: Context) : ExpressionBase<GpsInfo>(), PreferenceChangeListener {

    private val prefs: Preferences by preferencesFromContext { context }

    /**
     * Moves requestSource calls onto the main thread, so every switch of source runs there.
     * Messages with any other code are ignored.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SELECT -> select(msg.obj as? Uri)
            }
        }
    }

    private var source: ValueSource<GpsInfo> = createSource(null)

    private val registration: Registration = prefs.registerChangeListener(this)

    private fun createSource(uri: Uri?): ValueSource<GpsInfo> {
        return if (uri == null) {
            if (prefs.useFusedProvider) FusedLocationExpression(context)
            else GpsLocationExpression(context)
        } else {
            try {
                TrackPlaybackLocationExpression(context, uri)
            } catch (e: DataUnavailableException) {
                Log.wtf("Cannot start track playback", e)
                ErrorLocationExpression(context)
            }
        }.also {
            ExpressionRegistry.instance.put(AppPreferences.LocationIdHolder.id(), it)
            it.addListener(this)
        }
    }

    private fun select(uri: Uri?, rebuild: Boolean = false) {
        // The source is read once, so the listener removal and stop below act on the same source
        // whose URI was compared.
        val v = source
        val info = v.invoke()
        // Asking again for the current source boosts it rather than restarting it, unless a
        // rebuild is asked for.
        if (!rebuild && UriUtils.same(uri, info.uri)) {
            info.boost()
        } else {
            v.removeListener(this)
            info.stop()
            source = createSource(uri)
        }
    }

    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        if ("use_fused_provider" == key) {
            // Rebuilding replaces a running live source too, so the newly chosen provider takes
            // over.
            select(null, rebuild = true)
        }
    }

    /**
     * Returns whatever the current source gives, and passes its EvaluationException straight
     * through.
     */
    @Throws(EvaluationException::class)
    override fun current(): GpsInfo {
        return source.value()
    }

    /**
     * Can be called from any thread. A null URI selects a live provider, and the running source's
     * own URI boosts it instead of replacing it.
     */
    fun requestSource(uri: Uri?) {
        handler.sendMessage(handler.obtainMessage(MSG_SELECT, uri))
    }

    companion object {

        private const val MSG_SELECT = 1
    }
}
