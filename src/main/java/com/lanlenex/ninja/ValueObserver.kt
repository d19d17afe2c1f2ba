package com.lanlenex.ninja

/**
 * Watches a [ValueSource].
 */
interface ValueObserver {

    /**
     * Called on every change passed on by the source; [origin] when the source itself changed.
     * Returns true to keep the source active.
     */
    fun onValueChanged(origin: Boolean): Boolean

    /**
     * Called when this observer is removed from the source.
     */
    fun onRelease()
}
