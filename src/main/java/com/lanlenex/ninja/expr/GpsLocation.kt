/*
 * Unwraps the Location carried by the GpsInfo from its source expression, evaluating that source
 * on each compute.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.GpsInfo
import com.lanlenex.ninja.UnaryExpression

class GpsLocation(source: Expression<GpsInfo>) :
        UnaryExpression<Location, GpsInfo>(source) {

    override fun compute(): Location {
        val info = term.invoke()
        return info.location
    }
}
