package com.fenbeno.util

/**
 * A fixed-size list whose elements are read and written by index.
 */
interface IndexedList<T> : Iterable<T> {

    operator fun get(index: Int): T

    operator fun set(index: Int, value: T)
}
