/*
 * Keeps one opened back-facing Camera and lends it to one user at a time; useCount is only ever 0
 * or 1. open() finds and opens the first back camera, and close() stops the preview and passes the
 * camera to releaseIfExpired(). keepAlive() pushes the release deadline forward, so the release
 * runs later as a delayed message. Every public method holds the holder's lock, and the release
 * handler runs on its own background thread under the same lock.
 */
package com.dranoria.camera

import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.lanlenex.util.GpsLog

/**
 * Caches a reference to the single rear-facing camera.
 */
internal class CameraHolder private constructor() {
    private val handler: Handler
    /**
     * Stays non-null after close() while a delayed release is still pending.
     */
    private var camera: Camera? = null
    var cameraInfo: CameraInfo? = null
        private set
    /**
     * Wall-clock deadline in milliseconds before which the release is postponed; 0 means no hold.
     */
    private var holdUntil: Long = 0
    private var useCount = 0
    private var parameters: Camera.Parameters? = null

    init {
        val thread = HandlerThread("CameraHolder")
        thread.start()
        // Delayed release messages are handled on this background looper, not on the caller's
        // thread.
        handler = ReleaseHandler(thread.looper)
    }

    @Synchronized
    fun keepAlive() {
        if (useCount != 1 && useCount != 0) throw AssertionError()
        // Delay the release of the camera by three seconds
        holdUntil = System.currentTimeMillis() + 3000
    }

    @Synchronized
    fun open(): Camera? {
        // Only one user may hold the camera; a camera still kept by the hold period is released
        // here and opened again.
        if (useCount != 0) throw AssertionError()
        if (camera != null) {
            camera!!.release()
            camera = null
        }
        try {
            GpsLog.verbose("open camera")
            val numberOfCameras = Camera.getNumberOfCameras()
            val info = CameraInfo()
            // The same CameraInfo is filled for each index, so after the loop it describes the
            // opened camera, or the last one checked if none faces back.
            cameraInfo = info
            for (i in 0 until numberOfCameras) {
                Camera.getCameraInfo(i, info)
                if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                    val c = Camera.open(i)
                    parameters = c.parameters
                    camera = c
                    break
                }
            }
        } catch (e: RuntimeException) {
            GpsLog.errorWithTrace("fail to connect Camera", e)
            throw RuntimeException(e)
        }
        if (camera == null) throw RuntimeException("No back camera found")
        useCount++
        handler.removeMessages(RELEASE_MSG)
        // A new session starts without a hold, so the next close releases at once unless
        // keepAlive() is called again.
        holdUntil = 0L
        return camera
    }

    @Synchronized
    fun close() {
        if (useCount != 1) throw AssertionError()
        useCount -= 1
        camera!!.stopPreview()
        // Example: keepAlive() at t=1000 sets holdUntil to 4000, and close() at t=2500 posts a
        // release 1500 ms later.
        releaseIfExpired()
    }

    @Synchronized
    private fun releaseIfExpired() {
        if (useCount != 0) throw AssertionError()
        if (camera == null) throw AssertionError()
        val actualTime = System.currentTimeMillis()
        if (actualTime < holdUntil) {
            val remaining = holdUntil - actualTime
            handler.sendEmptyMessageDelayed(RELEASE_MSG, remaining)
        } else {
            camera!!.release()
            camera = null
        }
    }

    private inner class ReleaseHandler internal constructor(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == RELEASE_MSG) {
                synchronized(this@CameraHolder) {
                    // Skipped if the camera was reopened in the meantime; if the hold was renewed,
                    // releaseIfExpired() posts another delayed message.
                    if (useCount == 0) {
                        releaseIfExpired()
                    }
                }
            }
        }
    }

    companion object {
        private const val RELEASE_MSG = 1
        val instance: CameraHolder by lazy {
            CameraHolder()
        }
    }
}
