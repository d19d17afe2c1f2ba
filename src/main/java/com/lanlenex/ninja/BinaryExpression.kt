package com.lanlenex.ninja

internal abstract class BinaryExpression<T, TA, TB> protected constructor(termA: Expression<TA>, termB: Expression<TB>) :
        AbstractExpression<T>() {

    @JvmField
    protected val a: Expression<TA> = termA
    @JvmField
    protected val b: Expression<TB> = termB

    /**
     * Subscribing to both terms invalidates this expression when either input changes.
     */
    init {
        subscribeTo(termA)
        subscribeTo(termB)
    }
}
