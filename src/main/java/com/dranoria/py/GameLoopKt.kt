/*
 * Ties a GameLoop to an Android lifecycle owner, so its pause, resume and destroy calls follow the
 * owner's lifecycle events.
 */
package com.dranoria.py

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

fun <T> GameLoop<T>.bindToLifecycle(owner: LifecycleOwner): GameLoop<T> {
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> pause()
            Lifecycle.Event.ON_RESUME -> resume()
            Lifecycle.Event.ON_DESTROY -> destroy()
            else -> {}
        }
    })
    // Returns the same loop so binding can be chained.
    return this
}
