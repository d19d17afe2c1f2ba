package com.lanlenex.ninja

/**
 * An [Expression] that can also be watched by [ValueObserver]s.
 */
interface ValueSource<T> : Expression<T> {

    /**
     * The current value, same as [value].
     */
    fun value(): T = value

    fun addObserver(observer: ValueObserver)

    fun removeObserver(observer: ValueObserver)

    fun addListener(receiver: Receiver) = addReceiver(receiver)

    fun removeListener(receiver: Receiver) = removeReceiver(receiver)
}
