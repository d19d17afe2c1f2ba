package com.lanlenex.ninja

/**
 * A [ValueSource] fed by [publish]; it is active while anything receives its changes.
 */
abstract class SensorBase<T> : ExpressionBase<T>() {

    private var published: T? = null

    var isActive = false
        private set

    @Suppress("UNCHECKED_CAST")
    override fun current(): T = published as T

    /**
     * Sets the value and passes the change on.
     */
    protected fun publish(value: T) {
        published = value
        invalidate()
        propagate(true)
    }

    override fun addReceiver(receiver: Receiver) {
        super.addReceiver(receiver)
        updateActive()
    }

    override fun removeReceiver(receiver: Receiver) {
        super.removeReceiver(receiver)
        updateActive()
    }

    private fun updateActive() {
        val active = hasReceivers()
        if (active != isActive) {
            isActive = active
            onActiveChanged(active)
        }
    }

    /**
     * Called when the first receiver attaches (true) and when the last one leaves (false).
     */
    protected open fun onActiveChanged(newValue: Boolean) {}

    /**
     * True to keep the sensor running a while after the last receiver left.
     */
    protected open fun shouldRetry(): Boolean = false
}
