/*
 * Tracks whether the datastore and a writable storage root are present while an activity is
 * active, and passes each change to an Action or a Listener; the public constructors give each
 * instance exactly one of them. start or onResume sets the active flag and registers a media
 * broadcast receiver, stop or onPause clears it and unregisters, and each broadcast while active
 * re-runs check against the last stored state.
 */
package com.dranoria

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.dranoria.util.StoragePath

/**
 * Watches, while an activity is in front, whether its data (the datastore on the storage path)
 * can be read, and tells the activity when that changes.
 */
class ActivityLifecycleTracker private constructor(
    private val action: Action?,
    private val listener: Listener?
) {

    interface Action {
        fun onAvailable()
        fun onUnavailable()
        fun onChanged(downloading: Boolean)
        fun onStreamChanged() {}
    }

    interface Listener {
        fun onDataChanged(first: Boolean)
        fun showProgress()
        fun onHideProgress()
    }

    constructor(action: Action) : this(action, null)

    constructor(listener: Listener) : this(null, listener)

    private var active = false
    /**
     * Null until the first check or onResume, so the first check reports either state; otherwise
     * it is the last result seen.
     */
    private var available: Boolean? = null
    private var receiver: BroadcastReceiver? = null

    fun isActive(): Boolean = active

    /**
     * Any RuntimeException from requiring the datastore or from reading the storage root counts as
     * unavailable.
     */
    fun isDataAvailable(): Boolean = try {
        DatastoreManager.requireDatastore()
        StoragePath.fromPreferences().root.canWrite()
    } catch (e: RuntimeException) {
        false
    }

    /**
     * Reads the current state and reports a change of it; true when the data can be loaded.
     */
    fun check(): Boolean {
        val now = isDataAvailable()
        val before = available
        available = now
        if (now) {
            // Going from unknown to available tells only the action; the listener hears
            // onHideProgress and onDataChanged(false) only when the previous state was false.
            if (before != true) {
                action?.onAvailable()
                action?.onStreamChanged()
                if (before == false) {
                    listener?.onHideProgress()
                    listener?.onDataChanged(false)
                }
            }
        } else if (before != false) {
            action?.onUnavailable()
            listener?.showProgress()
        }
        return now
    }

    /**
     * Notifies even when the state is already unavailable, and storing false makes the next check
     * that finds data run the full recovery path.
     */
    fun reportUnavailable() {
        available = false
        action?.onUnavailable()
        listener?.showProgress()
    }

    fun start(activity: Activity) {
        active = true
        register(activity)
        check()
    }

    fun stop(activity: Activity) {
        active = false
        unregister(activity)
    }

    fun onResume(activity: Activity) {
        active = true
        register(activity)
        // Stores the state without calling onAvailable or onUnavailable, so a following check
        // reports only changes made after this point.
        available = isDataAvailable()
        if (available == false) {
            listener?.showProgress()
        }
    }

    fun onPause(activity: Activity) = stop(activity)

    private fun register(activity: Activity) {
        if (receiver != null) return
        val r = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (active) {
                    check()
                    action?.onChanged(false)
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            addAction(Intent.ACTION_MEDIA_EJECT)
            addAction(Intent.ACTION_MEDIA_REMOVED)
            // Media broadcasts carry a file uri, and a filter without a data scheme would not
            // match them.
            addDataScheme("file")
        }
        activity.registerReceiver(r, filter)
        receiver = r
    }

    private fun unregister(activity: Activity) {
        receiver?.let { activity.unregisterReceiver(it) }
        receiver = null
    }
}
