package com.dranoria.gmap

import com.google.android.gms.maps.model.Polyline

/**
 * Forwards activation to the wrapped map object. The tag is passed on to MapFeature.
 */
class MapObjectHandle(private val target: Polyline, tag: Any?) : MapFeature(tag) {

    override fun activate() {
        target.remove()
    }

}
