/*
 * Wraps one MultiLine's "last" FloatArray as a mutable property reference whose get and set pass
 * the bound receiver to MultiLine.x and MultiLine.y.
 */
package com.dranoria.gmap

import f.c.y0.g_2 as MultiLine
import kotlin.jvm.internal.MutablePropertyReference0Impl

class `MultiLine$add$1`(receiver: MultiLine) : MutablePropertyReference0Impl(
        receiver,
        MultiLine::class.java,
        "last",
        "getLast()[F",
        0) {

    override fun get(): Any? {
        return MultiLine.x(this.receiver as MultiLine)
    }

    override fun set(value: Any?) {
        // A null value passes the nullable cast unchanged, while any non-FloatArray value throws
        // ClassCastException.
        MultiLine.y(this.receiver as MultiLine, value as FloatArray?)
    }
}
