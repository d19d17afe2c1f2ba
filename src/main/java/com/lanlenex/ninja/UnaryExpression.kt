/*
 * Holds one input expression and subscribes to it, so its invalidations reach this expression.
 */
package com.lanlenex.ninja

abstract class UnaryExpression<E, T> protected constructor(term: Expression<T>) : AbstractExpression<E>() {

    @JvmField
    protected val term : Expression<T>

    init {
        this.term = term
        subscribeTo(term)
    }
}
