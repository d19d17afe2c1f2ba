/*
 * Ties a GameLoop to an Android lifecycle: pause suspends it, resume resumes it, destroy stops it,
 * and every other event is ignored.
 */
package com.dranoria.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Returns the same loop via apply, so the call can be chained.
 */
fun <T> GameLoop<T>.bindToLifecycle(owner: LifecycleOwner) = apply {
    owner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> suspend()
                Lifecycle.Event.ON_RESUME -> resume()
                Lifecycle.Event.ON_DESTROY -> stop()
                else -> {
                    // ignored
                }
            }
        }
    })
}
