/*
 * Gathers node changes into one shared tree of scopes and hands that tree to lifecycle-bound
 * listeners on the main thread in batches. Each mark call, under the scope lock, records the node
 * URI with an append, update or remove flag, usually under a child keyed by its stream URI. It
 * then asks the calling thread's dispatcher to schedule delivery. When the main-looper message
 * runs, every current subscription gets the same scope, after which its children are cleared.
 * Subscriptions are listed only between ON_RESUME and ON_PAUSE.
 */
package com.fenbeno.model

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lanlenex.datastore.EntityUris
import com.lanlenex.util.ObjectUtils

/**
 * An observer on the stream data.
 */
object StreamObserver {


    private const val MSG_NOTIFY = 1
    /**
     * A mark at uptime 1000 posts delivery for 3000; marks made before then join that delivery
     * rather than delaying it.
     */
    private const val DELAY_MS = 2000

    /**
     * Root of the change tree, with a null URI; it is also the lock for marking, scheduling and
     * dispatching.
     */
    private val scope = Scope(null)

    private val observers = ArrayList<Subscription>()

    /**
     * Suppression depth and the pending flush time belong to the calling thread, while the scope
     * tree is shared by all threads.
     */
    private val scopes: ThreadLocal<Dispatcher> = object : ThreadLocal<Dispatcher>() {
        override fun initialValue(): Dispatcher {
            return Dispatcher()
        }
    }

    /**
     * The message object is the scheduling Dispatcher, so schedule can remove only its own pending
     * message.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_NOTIFY) {
                (msg.obj as Dispatcher).dispatchAll()
            }
        }
    }

    /**
     * Implicitly registers the observer with the lifecycle owner.
     * The observer is detached while the lifecycle owner is paused.
     * It is re-attached again on an ON_RESUME.
     *
     * @return This StreamObserver object for chaining
     */
    fun observe(owner: LifecycleOwner, listener: Listener): StreamObserver {
        val subscription = Subscription(listener)
        // The subscription joins the list only when the bridge sees ON_RESUME, which the lifecycle
        // also delivers on registration if the owner is already resumed.
        owner.lifecycle.addObserver(LifecycleBridge(subscription))
        return this
    }

    fun observe(owner: LifecycleOwner,
                observer: (Scope) -> Unit) {
        observe(owner, Listener { _, update -> observer(update) })
    }

    private fun addObserver(observer: Subscription) {
        synchronized(observers) {
            observers.add(observer)
        }
    }

    private fun removeObserver(observer: Subscription) {
        synchronized(observers) {
            observers.remove(observer)
        }
    }

    /**
     * Call this to mark the node as appended
     *
     * @param node The node to mark as appended
     */
    @JvmStatic
    fun markNodeAppended(node: DomainModel.Node) {
        synchronized(scope) {
            // Stream scopes are keyed by a URI built from the Stream class name and the stream id,
            // and carry flag 0, so they only group nodes.
            val streamUri = EntityUris.buildUri(DomainModel.Stream::class.java.simpleName, node.stream.toString())
            val streamPos = scope.addChild(streamUri, 0)
            streamPos.addChild(node.uri, Scope.FLAG_APPEND)
            scheduleDelayed()
        }
    }

    /**
     * Call this to mark the node as changed
     *
     * @param node The node to mark as changed
     */
    @JvmStatic
    fun markNodeChanged(node: DomainModel.Node) {
        synchronized(scope) {
            // A stream id of 0 records the node directly under the root.
            if (node.stream == 0L) {
                scope.addChild(node.uri, Scope.FLAG_UPDATE)
            } else {
                val streamUri = EntityUris.buildUri(
                    DomainModel.Stream::class.java.simpleName,
                    node.stream.toString()
                )
                // Flags are ORed into an existing child, so a node appended and then changed
                // before delivery carries 4 | 1 = 5.
                scope.addChild(streamUri, 0).addChild(node.uri, Scope.FLAG_UPDATE)
            }
            scheduleDelayed()
        }
    }

    /**
     * Call this to mark the node as removed
     *
     * @param node          The node to mark as removed
     * @param previousParent The previous parent stream
     */
    @JvmStatic
    fun markNodeRemoved(node: DomainModel.Node, previousParent: Long) {
        synchronized(scope) {
            // A previous parent of -1 records the removal directly under the root.
            if (previousParent != -1L) {
                val streamUri = EntityUris.buildUri(
                    DomainModel.Stream::class.java.simpleName,
                    previousParent.toString()
                )
                scope.addChild(streamUri, 0).addChild(node.uri, Scope.FLAG_REMOVE)
            } else {
                scope.addChild(node.uri, Scope.FLAG_REMOVE)
            }
            scheduleDelayed()
        }
    }

    /**
     * Dispatches scope's contents to the observers without delay.
     */
    fun flush() {
        // Pulls the flush time to now and replaces a later posted message; while this thread is
        // suppressed it only marks the dispatcher dirty.
        scopes.get()!!.schedule(0)
    }

    private fun beginSuppress() {
        scopes.get()!!.decrement()
    }

    private fun endSuppress() {
        scopes.get()!!.increment()
    }

    private fun scheduleDelayed() {
        scopes.get()!!.schedule(DELAY_MS)
    }

    /**
     * Temporarily suppresses scheduling of updates while [block] runs
     */
    fun suppressUpdates(block: () -> Unit) {
        // Nested calls stack: depth goes 0, -1, -2, and only the outermost end returns it to 0,
        // where a dirty dispatcher flushes immediately.
        beginSuppress()
        try {
            block()
        } finally {
            endSuppress()
        }
    }

    /**
     * Temporarily suppresses scheduling of updates while the suspending [block] runs
     */
    suspend fun suppressUpdatesSuspended(block: suspend () -> Unit) {
        // Captured once so this thread's counter is restored even if the block resumes on another
        // thread.
        val dispatcher = scopes.get()!!
        dispatcher.decrement()
        try {
            block()
        } finally {
            dispatcher.increment()
        }
    }

    class Listener constructor(val observer: (Listener, Scope) -> Unit) {

        /**
         * Method executed each time the scope is dispatched to this listener
         *
         * @param update The scope holding the changes
         */
        fun onUpdate(update: Scope) {
            observer(this, update)
        }

    }

    /**
     * Change-tree node: a URI, a flag mask, and children keyed by URI in insertion order.
     */
    class Scope constructor(val uri: Uri?, var flags: Int = 0) {

        private val children: MutableMap<Uri?,Scope> by lazy { LinkedHashMap<Uri?, Scope>() }

        /**
         * An existing child keeps its place in the map and gains the mask; otherwise a new child
         * starts with the mask as its flags.
         */
        fun addChild(childUri: Uri?, mask: Int): Scope {
            var result = children[childUri]
            if (result == null) {
                result = Scope(childUri, mask)
            } else {
                result.addFlags(mask)
            }
            children[childUri] = result
            return result
        }

        fun addFlags(mask: Int) {
            flags = flags or mask
        }

        fun clearChildren() {
            children.clear()
        }

        /**
         * Checks this scope's URI and its direct child keys only; coversRecursive searches all
         * descendants.
         */
        fun covers(otherUri: Uri?): Boolean {
            return ObjectUtils.equal(uri, otherUri) || children.containsKey(otherUri)
        }

        fun coversRecursive(otherUri: Uri?): Boolean {
            return if (covers(otherUri)) {
                true
            } else {
                for (scope in children.values) {
                    if (scope.coversRecursive(otherUri)) {
                        return true
                    }
                }
                false
            }
        }

        fun findChild(otherUri: Uri?): Scope? {
            return children[otherUri]
        }

        val childUris: Set<Uri?>
            get() = children.keys

        fun hasFlags(otherFlags: Int): Boolean {
            // True when any requested bit is set: flags 5 against 2 gives 0, so false.
            return flags and otherFlags != 0
        }

        /**
         * Looks only one level down, so a node under a stream child must be checked on that child.
         */
        fun isFlagged(otherUri: Uri?, bits: Int): Boolean {
            return if (ObjectUtils.equal(uri, otherUri)) {
                hasFlags(bits)
            } else {
                val scope2 = children[otherUri]
                scope2?.hasFlags(bits) ?: false
            }
        }

        companion object {
            const val FLAG_UPDATE = 1
            const val FLAG_REMOVE = 1 shl 1
            const val FLAG_APPEND = 1 shl 2
        }
    }

    /**
     * Thread-specific dispatcher
     */
    private class Dispatcher {

        /**
         * 0 normally and negative inside suppression blocks; schedule posts only when it is 0 or
         * above.
         */
        private var depth = 0
        private var dirty = false
        private val threadName = Thread.currentThread().name
        private var nextFlushTime = Long.MAX_VALUE

        fun decrement() {
            --depth
        }

        fun dispatchAll() {
            // Lock order is scope, then observers; each subscription re-enters the scope lock, and
            // children are cleared only after every listener has seen them.
            synchronized(scope) {
                nextFlushTime = Long.MAX_VALUE
                synchronized(observers) {
                    for (subscription in observers)
                        subscription.dispatch()
                }
                scope.clearChildren()
            }
        }

        fun increment() {
            ++depth
            if (dirty) {
                schedule(0)
            }
        }

        fun schedule(delayMillis: Int) {
            if (depth >= 0) {
                synchronized(scope) {
                    val flushTime = SystemClock.uptimeMillis() + delayMillis
                    // Only an earlier time replaces the posted message: marks at 1000 and 1500
                    // both flush at 3000, while a flush at 2000 moves delivery earlier.
                    if (flushTime < nextFlushTime) {
                        nextFlushTime = flushTime
                        handler.removeMessages(MSG_NOTIFY, this)
                        val msg = handler.obtainMessage(MSG_NOTIFY, this)
                        handler.sendMessageAtTime(msg, flushTime)
                    }
                }
            } else {
                dirty = true
            }
        }

    }

    private class Subscription constructor(private val listener: Listener) {

        fun dispatch() {
            synchronized(scope) {
                listener.onUpdate(scope)
            }
        }

    }

    private class LifecycleBridge constructor(private val subscription: Subscription) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                // Listeners miss deliveries that happen while their owner is paused.
                Lifecycle.Event.ON_PAUSE -> removeObserver(subscription)
                Lifecycle.Event.ON_RESUME -> addObserver(subscription)
                else -> {
                }
            }
        }
    }



}
