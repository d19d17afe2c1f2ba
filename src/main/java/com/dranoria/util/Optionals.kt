package com.dranoria.util

/**
 * Helpers for nullable values: a fallback computed only when null, and a callback run only when
 * non-null.
 */
object Optionals {
    inline fun <T: Any> T?.valueOr(block: () -> T): T {
        return this ?: block()
    }

    inline fun <T: Any> T?.ifPresent(block: (T) -> Unit) {
        if (this != null) {
            block(this)
        }
    }
}
