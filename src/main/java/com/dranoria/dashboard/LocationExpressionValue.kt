/*
 * Expression value that depends on location permission. Without permission, formatting writes an
 * error text instead of the value, and a tap posts a PermissionRequested event through the view's
 * EventDispatcher instead of running the usual tap handling.
 */
package com.dranoria.dashboard

import android.content.Context
import android.view.View
import com.dranoria.event.EventDispatcher
import com.dranoria.event.PermissionRequested
import com.dranoria.format.ValueFormatter
import com.dranoria.util.LocationPermissions
import com.lanlenex.ninja.ValueSource

open class LocationExpressionValue<T : Any>(
    ex: ValueSource<T>,
    context: Context,
    name: String,
    titleRes: Int,
    descriptionRes: Int,
    ratio: Float = .5f,
    formatter: ValueFormatter.(T) -> Unit = {}
) :
    ExpressionValue<T>(ex, context, name, titleRes, descriptionRes, ratio, formatter) {

    override fun onFormatValue(fmt: ValueFormatter, value: T) {
        // Checked on every format, so the output switches back to the real value as soon as
        // permission is granted.
        if (!LocationPermissions.isGranted(context)) {
            fmt.write("Error", "", 3)
        } else {
            super.onFormatValue(fmt, value)
        }
    }

    override fun onTap(view: View) {
        if (LocationPermissions.isGranted(context)) {
            super.onTap(view)
        } else
            EventDispatcher.find(view).post(PermissionRequested())
    }

}
