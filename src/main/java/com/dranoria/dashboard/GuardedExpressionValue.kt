/*
 * Extends ExpressionValue so that both formatting and tapping first ask
 * PermissionChecker.isGranted(context). When the check passes, each call is passed to the parent
 * unchanged.
 */
package com.dranoria.dashboard

import android.content.Context
import android.view.View
import com.dranoria.event.EventDispatcher
import com.dranoria.event.EventTypes
import com.dranoria.format.Output
import com.dranoria.util.PermissionChecker
import com.lanlenex.ninja.Expression

open class GuardedExpressionValue<T : Any>(
    ex: Expression<T>,
    context: Context,
    name: String,
    minWidth: Int,
    minHeight: Int,
    scale: Float = 0.5f,
    formatter: Output.(T) -> Unit = {}
) : ExpressionValue<T>(ex, context, name, minWidth, minHeight, scale, formatter) {

    // Without the grant, the text "Error" is written with an empty unit in place of the
    // expression's value.
    override fun onFormatValue(fmt: Output, value: T) {
        val hasPermission = PermissionChecker.isGranted(context)
        if (!hasPermission) {
            fmt.writeWithUnit("Error", "", 3)
        } else {
            super.onFormatValue(fmt, value)
        }
    }

    // Without the grant, the parent tap handling is skipped and an EventTypes event goes to the
    // nearest dispatcher up the view tree instead. findDispatcher throws if no view above has one
    // attached.
    override fun onTap(view: View) {
        val hasPermission = PermissionChecker.isGranted(context)
        if (hasPermission) {
            super.onTap(view)
        } else {
            EventDispatcher.findDispatcher(view)
                .dispatch(EventTypes())
        }
    }

}
