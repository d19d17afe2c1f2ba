package com.lanlenex.ninja

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A watcher that can be attached to an [Expression] and receive events if
 *
 *  * the source has changed and
 *  * a certain condition is met
 *
 * The onChanged property is called with the source.
 *
 * A watcher may conveniently be attached to an Android [LifecycleOwner]'s [Lifecycle].
 *
 * @param<T> The source type
 */
class ChangeWatcher<T>(private val input: Expression<T>, private val onChanged: (Expression<T>)->Unit) : Receiver {

    /**
     * Guards activate and deactivate so repeated calls add or remove the receiver at most once.
     */
    private val active = AtomicBoolean()
    /**
     * Defaults to false, so propagate reports no change until a condition is set or makeAlwaysTrue
     * is called.
     */
    var condition : ()-> Boolean = { false }
    override fun propagate(force: Boolean): Boolean {
        // onChanged runs only on a forced propagation, independent of the condition.
        if (force) {
            onChanged(input)
        }
        return condition()
    }

    /**
     * Holds no cached value, so there is nothing to discard.
     */
    override fun invalidate() {
        // Do nothing
    }

    fun activate(): ChangeWatcher<T> {
        if (active.compareAndSet(false, true)) {
            input.addReceiver(this)
        }
        return this
    }

    fun bindLifecycle(owner: LifecycleOwner): ChangeWatcher<T>{
        // Listens only between ON_RESUME and ON_PAUSE; other events are ignored.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> activate()
                Lifecycle.Event.ON_PAUSE -> deactivate()
                else -> {
                }
            }
        })
        return this
    }

    fun deactivate() {
        if (active.compareAndSet(true, false)) {
            input.removeReceiver(this)
        }
    }

    fun makeAlwaysTrue(): ChangeWatcher<T> {
        this.condition = { true }
        return this
    }
}
