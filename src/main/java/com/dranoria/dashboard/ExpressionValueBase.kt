package com.dranoria.dashboard

import android.content.Context
import com.lanlenex.ninja.Expression

abstract class ExpressionValueBase<T : Any> protected constructor(
    ex: Expression<T>,
    context: Context,
    name: String,
    width: Int,
    height: Int,
    unitSizeStretch: Float = 0.5f
) : ExpressionValue<T>(ex, context, name, width, height, unitSizeStretch) {

    /**
     * This only marks the value as changed. Observers are called on the next notifyObservers.
     */
    fun notifyChanged() {
        setChanged()
    }
}
