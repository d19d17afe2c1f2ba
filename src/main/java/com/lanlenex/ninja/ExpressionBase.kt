package com.lanlenex.ninja

/**
 * Base of the [ValueSource]s: the value is computed by [current] and cached until invalidated.
 */
abstract class ExpressionBase<T> : AbstractExpression<T>(), ValueSource<T> {

    private val observers = HashMap<ValueObserver, Receiver>()

    @Throws(EvaluationException::class)
    protected abstract fun current(): T

    @Throws(EvaluationException::class)
    override fun compute(): T = current()

    override fun addObserver(observer: ValueObserver) {
        if (!observers.containsKey(observer)) {
            val receiver = ObserverReceiver(observer)
            observers[observer] = receiver
            addReceiver(receiver)
        }
    }

    override fun removeObserver(observer: ValueObserver) {
        observers.remove(observer)?.let {
            removeReceiver(it)
            observer.onRelease()
        }
    }

    /**
     * Passes the changes of this source on to an observer.
     */
    private class ObserverReceiver(private val observer: ValueObserver) : Receiver {
        override fun propagate(force: Boolean): Boolean = observer.onValueChanged(force)

        override fun invalidate() {
            // The observer holds no cached value.
        }
    }
}
