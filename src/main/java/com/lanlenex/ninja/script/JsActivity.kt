/*
 * Exposes an Android activity to scripts: a script builds it around the host activity, reads that
 * activity's URI, and asks it to open a named screen. The constructor must run before start,
 * because startActivity uses the stored activity with !! and would throw NullPointerException if
 * it were null. start maps a name to an intent factory, and startActivity builds the intent, sets
 * an optional parsed URI as its data and launches it from the stored activity.
 */
package com.lanlenex.ninja.script

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dranoria.sky.SatelliteSkyActivityIntentFactory
import com.dranoria.util.CameraActivityIntentFactory
import com.dranoria.util.IntentFactory
import com.fenbeno.model.UriProvider
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSFunction
import org.mozilla.javascript.annotations.JSGetter

/**
 * <p>Activity-related interface.</p>
 */
class JsActivity : ScriptableObject() {

    companion object {
        const val NAME = "Activity"
    }

    private var activity: Activity? = null

    override fun getClassName(): String = NAME

    @get:JSGetter
    val uri: String?
        get() {
            // Only an activity that implements UriProvider yields a URI; any other activity, or
            // none, gives the script null.
            activity.let {
                return if (it is UriProvider) it.uri?.toString() else null
            }
        }

    @JSConstructor
    fun ctor(o: Any?) {
        // A null argument is accepted and leaves activity null; any argument that is not an
        // Activity throws ClassCastException.
        activity = o as Activity?
    }

    @JSFunction
    fun start(name: String?, uri: String?) {
        // Any other name, including null, does nothing.
        if ("camera" == name) {
            startActivity(CameraActivityIntentFactory, uri)
        } else if ("satellites" == name) {
            startActivity(SatelliteSkyActivityIntentFactory.INSTANCE, uri)
        }
    }

    private fun startActivity(factory: IntentFactory, uri: String?) {
        val intent = factory.newIntent(activity!!)
        uri?.let {
            intent.data = Uri.parse(it)
        }
        activity!!.startActivity(intent)
    }
}
