package com.dranoria.gmap

import com.google.android.gms.maps.model.J_2

/**
 * Forwards activation to the wrapped map object. The tag is passed on to MapFeature.
 */
class MapObjectHandle(private val target: J_2, tag: Any?) : MapFeature(tag) {

    override fun activate() {
        target.o()
    }

}
