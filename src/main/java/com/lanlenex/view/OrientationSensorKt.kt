/*
 * Ties an OrientationSensor to a lifecycle so that it starts on resume and unregisters on pause,
 * then returns the same sensor for chaining.
 */
package com.lanlenex.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

fun OrientationSensor.bindToLifecycle(owner: LifecycleOwner): OrientationSensor =
    this.apply {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> start()
                Lifecycle.Event.ON_PAUSE -> unregister()
                else -> {}
            }
        })
    }
