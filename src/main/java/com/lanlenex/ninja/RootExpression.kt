package com.lanlenex.ninja

/**
 * A source expression whose value is set from outside: a [ValueExpression].
 */
typealias RootExpression<T> = ValueExpression<T>
