package com.lanlenex.ninja

abstract class BinaryExpression<T, TA, TB> protected constructor(termA: Expression<TA>, termB: Expression<TB>) :
        AbstractExpression<T>() {

    @JvmField
    protected val a: Expression<TA> = termA
    @JvmField
    protected val b: Expression<TB> = termB

    /** The first term, same as [a]. */
    protected val termA: Expression<TA>
        get() = a

    /** The second term, same as [b]. */
    protected val termB: Expression<TB>
        get() = b

    /**
     * Subscribing to both terms invalidates this expression when either input changes.
     */
    init {
        subscribeTo(termA)
        subscribeTo(termB)
    }
}
