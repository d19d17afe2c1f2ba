/*
 * Forwards changes of one ValueSource to a callback while attached; resume and pause add and
 * remove this observer on the source, and bindLifecycle drives them from an Android lifecycle.
 */
package com.lanlenex.ninja

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicBoolean

class ExpressionObserver<T>(input: ValueSource<T>, onChanged: (ValueSource<T>) -> Unit) : ValueObserver {
    private val source: ValueSource<T> = input
    private val onChanged: (ValueSource<T>) -> Unit = onChanged
    var keepAlive: () -> Boolean = { false }

    /**
     * Guards resume and pause so that repeated calls add or remove this observer at most once per
     * transition.
     */
    private val attached = AtomicBoolean()

    override fun onValueChanged(origin: Boolean): Boolean {
        // Calls the callback only when origin is true, but returns keepAlive either way.
        if (origin) {
            onChanged(source)
        }
        return keepAlive()
    }

    override fun onRelease() {}

    fun bindLifecycle(owner: LifecycleOwner) = apply {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event,
            ) {
                // Only pause and resume events act; all others are ignored.
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> pause()
                    Lifecycle.Event.ON_RESUME -> resume()
                    else -> Unit
                }
            }
        })
    }

    fun resume() {
        if (attached.compareAndSet(false, true)) {
            source.addObserver(this)
        }
    }

    fun pause() {
        if (attached.compareAndSet(true, false)) {
            source.removeObserver(this)
        }
    }

    /**
     * Replaces keepAlive so that onValueChanged returns true from then on.
     */
    fun setActive() = apply {
        keepAlive = { true }
    }
}
