/*
 * Keeps a Callables registry in a ViewModel, so registrations survive configuration changes;
 * register returns the token that call takes.
 */
package com.dranoria

import androidx.lifecycle.ViewModel
import com.dranoria.util.Callables
import kotlin.reflect.KFunction

class ListenerViewModel : ViewModel() {

    val listeners = Callables()

    fun <T> register(
        callback: KFunction<T>,
    ): Callables.CallbackToken {
        return listeners.register(callback)
    }

    fun call(token: Callables.CallbackToken) {
        listeners.call(token)
    }
}
