/*
 * Binds one MapLayer's map property as a mutable property reference, where get and set cast the
 * stored receiver and call its getMap and setMap accessors.
 */
package com.dranoria.gmap

import com.google.android.gms.maps.GoogleMap
import com.dranoria.gmap.MapLayer as Feature
import kotlin.jvm.internal.MutablePropertyReference0Impl

class `Feature$hasMap$1`(receiver: Feature) : MutablePropertyReference0Impl(
        receiver,
        Feature::class.java,
        "map",
        "getMap()Lcom/google/android/gms/maps/GoogleMap;",
        0) {

    override fun get(): Any? {
        // Each call reads through getMap again, so the reference keeps no copy of the map.
        return (this.receiver as Feature).getMap()
    }

    override fun set(value: Any?) {
        // Anything other than a GoogleMap throws ClassCastException here.
        (this.receiver as Feature).setMap(value as GoogleMap)
    }
}
