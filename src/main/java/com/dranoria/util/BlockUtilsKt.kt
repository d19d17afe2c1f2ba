package com.dranoria.util

/**
 * If the condition is false, the block is executed.
 *
 * @param condition the condition to evaluate
 * @param block the block to execute if the condition is false
 */
inline fun runUnless(condition: Boolean, block: ()->Unit) {
    // Being inline lets the block use a non-local return.
    if (!condition) {
        block()
    }
}

/**
 * If the given [value] is not null, the block gets executed, and the result is passed to the block
 * as the parameter.
 *
 * @param value the value to test for null
 * @param block the block to execute if the value is not null
 * @return `true` if the [block] was executed
 */
inline fun <T> letIfNotNull(value: T?, block: (T)->Unit): Boolean {
    // The block returns nothing; the caller only learns whether it ran.
    if (value != null) {
        block(value)
        return true
    } else {
        return false
    }
}
