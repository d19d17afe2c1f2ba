package com.lanlenex.ninja

/**
 * Obtain an [Expression] for a [Token].
 */
fun <T> Token<T>.toExpression(): Expression<T> {
    // Uses the shared Runtime and throws NoSuchElementException if the token is unregistered.
    return Runtime.getOrCreate().find(this)
}
