/*
 * Adds an extension that pauses and resumes an OrientationManager whenever a lifecycle owner
 * pauses or resumes.
 */
package com.lanlenex.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Returns the receiver itself through apply, so calls can chain.
 */
fun OrientationManager.bindToLifecycle(owner: LifecycleOwner) = apply {
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> pause()
            Lifecycle.Event.ON_RESUME -> resume()
            else -> {}
        }
    })
}
