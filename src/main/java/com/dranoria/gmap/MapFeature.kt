/*
 * Base class for removable map items that carry a tag; marker clicks go unhandled unless
 * overridden.
 */
package com.dranoria.gmap

import com.google.android.gms.maps.model.Marker

abstract class MapFeature protected constructor(val tag: Any?) {

    abstract fun remove()

    open fun onMarkerClick(marker: Marker) = false

}
