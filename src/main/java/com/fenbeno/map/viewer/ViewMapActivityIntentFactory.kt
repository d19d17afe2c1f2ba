/*
 * Builds intents for a map activity whose class is fixed at construction from the MapType. DEFAULT
 * is resolved through the stored default-map preference. A target URI set through setTarget goes
 * into the intent both as data and as the zoom extra. Without a target, a context that is a
 * UriProvider supplies the data instead.
 */
package com.fenbeno.map.viewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dranoria.gmap.GoogleMapActivity
import com.dranoria.util.ActivityIntentFactory
import com.fenbeno.model.UriProvider
import com.lanlenex.codegen.AbsPreferenceContainer

class ViewMapActivityIntentFactory(context: Context, type: MapType)
    : ActivityIntentFactory.ByClass(resolveActivityClass(context, type)) {

    private var target: Uri? = null

    override fun newIntent(context: Context): Intent {
        val intent = super.newIntent(context)
        // The same Uri is used as the intent data and as ZOOM_TO_EXTRA; with neither a target nor
        // a UriProvider context the intent has no data.
        target.let {
            if (it != null) {
                intent.data = it
                intent.putExtra(ViewMapActivity.ZOOM_TO_EXTRA, target)
            } else if (context is UriProvider) {
                intent.data = context.getUri()
            }
        }
        return intent
    }

    /**
     * A null provider clears an earlier target; returning this allows chaining before newIntent.
     */
    fun setTarget(provider: UriProvider?): ViewMapActivityIntentFactory {
        if (provider == null) {
            target = null
        } else {
            target = provider.getUri()
        }
        return this;
    }

    enum class MapType {
        DEFAULT,
        GOOGLE,
        PORTABLE
    }

    companion object {
        private fun defaultActivityClass(context: Context): Class<out Activity> =
            if ("gm" == AbsPreferenceContainer.newInstance(context).defaultMap) {
                GoogleMapActivity::class.java
            } else {
                ViewMapActivity::class.java
            }

        private fun resolveActivityClass(context: Context, type: MapType): Class<out Activity> =
            when (type) {
                MapType.DEFAULT -> defaultActivityClass(context)
                MapType.GOOGLE -> GoogleMapActivity::class.java
                MapType.PORTABLE -> ViewMapActivity::class.java
            }
    }
}
