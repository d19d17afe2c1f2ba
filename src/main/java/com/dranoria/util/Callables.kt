package com.dranoria.util

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlin.reflect.KCallable

/**
 * This class helps to register callbacks in a [DialogFragment] that need to survive
 * configuration changes.
 */
class Callables {

    private val callbacks = mutableListOf<KCallable<*>>()

    fun call(token: CallbackToken) {
        // Indexes into this instance's list, so a token only works with the Callables that issued
        // it. Args are passed positionally.
        callbacks[token.id].call(*token.args.toTypedArray())
    }

    fun <T> register(callback: KCallable<T>): CallbackToken {
        callbacks.add(callback)
        // IDs are list indexes from 0 in registration order. Callbacks are never removed, so IDs
        // stay valid.
        return CallbackToken(callbacks.size - 1)
    }

    /**
     * A token to identify [KCallable] instances.
     */
    @Parcelize
    class CallbackToken(val id: Int, val args: List<@RawValue Any?> = listOf()) : Parcelable {

        /**
         * Returns a new token with arguments appended: token(2, [a]).withArgs(b) has args [a, b].
         */
        fun withArgs(vararg newArgs: Any?) =
            CallbackToken(id, args.plus(newArgs))

    }
}
