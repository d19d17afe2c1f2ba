/*
 * Sums its two input expressions with NumberMath's widening addition, cast to T.
 */
package com.lanlenex.ninja

open class AddExpression<T : Number>(a: Expression<T>, b: Expression<T>) :
        BinaryExpression<T, T, T>(a, b) {
    @Throws(EvaluationException::class)
    override fun compute(): T {
        return with(NumberMath) { a.invoke().add(b.invoke()) } as T
    }
}
