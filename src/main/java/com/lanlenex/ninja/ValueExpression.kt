package com.lanlenex.ninja

/**
 * An [Expression] whose value may be set eventually by an [update].
 *
 * Instances of this class cache their value allowing it to be set explicitly, that is the
 * value is not computed as defined by the abstract [AbstractExpression.compute] method.
 */
abstract class ValueExpression<T> : AbstractExpression<T>() {

    /**
     * Read through compute; before the first setValue it holds null.
     */
    private var storedValue: T? = null
    private var pending = false
    protected var lastResult = false
        private set

    /**
     * Compute the result of this expression; simply return the [storedValue].
     */
    override fun compute(): T {
        @Suppress("UNCHECKED_CAST")
        return storedValue as T
    }

    /**
     * Invoke when an implementation of this [ValueExpression] *and* all of its inputs are up
     * to date. Propagates this instance's change condition to all receivers.
     *
     * Invokes [onChanged] when the change state has changed.
     */
    open fun update() {
        // pending is consumed here, so propagate is forced once for any number of markChanged
        // calls since the last update.
        val force = pending
        pending = false
        val x = propagate(force)
        // onChanged fires only on transitions: propagate results true, true, false call it twice.
        if (lastResult != x) {
            onChanged(x)
            lastResult = x
        }
    }

    /**
     * Callback invoked by [update] when this [ValueExpression] has changed.
     */
    protected open fun onChanged(changed: Boolean) {

    }

    /**
     * Set the change status of the result of this [ValueExpression].
     * This method must not be called when
     *
     *  * the [value] of this instance is not up to date or
     *  * the input of this instance has not yet been updated or
     *  * the [propagate] method has not yet returned.
     */
    fun markChanged() {
        invalidate()
        pending = true
    }

    /**
     * Setting the value stores it and calls [markChanged] to signal.
     */
    open override var value: T
        get() = super.value
        set(value) {
            // Stored before invalidation so receivers that recompute see the new value.
            this.storedValue = value
            markChanged()
        }
}
