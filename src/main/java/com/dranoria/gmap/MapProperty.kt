package com.dranoria.gmap

import f.b.b.c.p.c as GoogleMap
import f.c.y0.c as Feature
import kotlin.jvm.internal.MutablePropertyReference0Impl

class `Feature$hasMap$1`(receiver: Feature) : MutablePropertyReference0Impl(
        receiver,
        Feature::class.java,
        "map",
        "getMap()Lcom/google/android/gms/maps/GoogleMap;",
        0) {

    override fun get(): Any? {
        return (this.receiver as Feature).k()
    }

    override fun set(value: Any?) {
        // Anything other than null or a GoogleMap throws ClassCastException here; null is passed
        // on.
        Feature.b(this.receiver as Feature, value as GoogleMap?)
    }
}
