package com.dranoria.gmap

import com.google.android.gms.maps.model.Polyline

/**
 * Removes the wrapped map object from the map. The tag is passed on to MapFeature.
 */
class MapObjectHandle(private val target: Polyline, tag: Any?) : MapFeature(tag) {

    override fun remove() {
        target.remove()
    }

}
