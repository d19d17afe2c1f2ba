package com.dranoria.event

import android.view.View
import com.dranoria.R

/**
 * An event handler.
 *
 */
interface EventDispatcher {

    /**
     * Dispatches the event to some external handler.
     *
     * @param event the event to handle
     * @return the result of the handler
     */
    fun dispatch(event: EventBase): Boolean

    companion object {

        /**
         * Associates [handler] as the event handler for [view].
         *
         * @param handler the handler to attach
         * @return the dispatcher wrapping the handler
         */
        fun attach(
            view: View,
            handler: (EventBase) -> Boolean
        ): EventDispatcher {
            // Replaces any dispatcher already tagged on this view.
            val newHandler = HandlerDispatcher(handler)
            view.setTag(R.id.event_view_key, newHandler)
            return newHandler
        }

        /**
         * Handles an event by passing it on to the supplied handler function.
         */
        private class HandlerDispatcher(
            private val handler: (EventBase) -> Boolean
        ) : EventDispatcher {
            override fun dispatch(event: EventBase) = handler(event)
        }

        /**
         * Finds the event dispatcher attached to [view] or to the nearest of
         * its parents. Throws if no view up the tree has one attached.
         */
        fun findDispatcher(view: View): EventDispatcher {
            // Walks from the view up through its parents. The first view tagged with an
            // EventDispatcher wins, so a nearer handler hides those above it.
            var current: View? = view
            while (current != null) {
                val tag = current.getTag(R.id.event_view_key)
                // A tag under this key of any other type is skipped.
                if (tag is EventDispatcher) {
                    return tag
                }
                val parent = current.parent
                // A parent that is not a View ends the walk at the root.
                current = parent as? View
            }
            // Throws IllegalStateException.
            error("No dispatcher found")
        }
    }
}
