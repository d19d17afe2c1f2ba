/*
 * Adds a public notifyChanged that calls setChanged on the ExpressionValue, so code outside the
 * class hierarchy can mark a value as changed.
 */
package com.dranoria.dashboard

import android.content.Context
import com.lanlenex.ninja.Expression

abstract class ExpressionValueBase<T : Any> protected constructor(
    ex: Expression<T>,
    context: Context,
    name: String,
    titleRes: Int,
    descriptionRes: Int,
    unitSizeStretch: Float = DEFAULT_STRETCH
) : ExpressionValue<T>(ex, context, name, titleRes, descriptionRes, unitSizeStretch) {

    fun notifyChanged() {
        setChanged()
    }
}
