package com.lanlenex.ninja

/**
 * Holds a value; the base of [Expression], so Kotlin implementers can override [value] as a
 * property.
 */
interface ValueHolder<T> {
    val value: T
}
