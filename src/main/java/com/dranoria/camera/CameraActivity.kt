/*
 * Runs a landscape-only camera screen on the legacy android.hardware.Camera API. It shows a live
 * preview on a SurfaceView under a compass overlay, and hands each JPEG to PictureSaveWorker
 * together with the latest GPS location, the device orientation and the target stream's URI.
 * onResume registers the result receiver and creates a PictureTaker, then asks for the camera
 * permission; the permission callback opens the camera and starts the preview, and
 * MSG_INITIALIZE_UI reveals the controls once both camera and surface exist. A snap moves through
 * cameraState and focusState while the shutter, raw, postview and JPEG callbacks record timings;
 * the JPEG callback restarts the preview either at once or after a delay through MSG_CHECK_CAMERA.
 * onPause undoes all of this in a fixed order.
 */
package com.dranoria.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.Camera
import android.location.Location
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import app.binding.CameraBinding
import com.dranoria.DataKeys
import com.dranoria.ActivityLifecycleTracker
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.OrientationActivity
import com.dranoria.Preferences
import com.dranoria.DatastoreManager
import com.dranoria.pictures.CompassDrawable
import com.dranoria.pictures.PictureSaveWorker
import com.dranoria.streams.StreamNode
import com.dranoria.util.CameraPermission
import com.fenbeno.model.DomainModel
import com.fenbeno.model.StockStreamDef
import com.fenbeno.model.withEditor
import com.lanlenex.codegen.preferencesFromActivity
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.ninja.ChangeWatcher
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.Announcement
import com.lanlenex.util.GpsLog
import com.lanlenex.util.Orientation
import com.lanlenex.util.Toasts
import com.lanlenex.util.LocationUtils
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Date

class CameraActivity : OrientationActivity(), SurfaceHolder.Callback, CameraController,
    ActivityLifecycleTracker.Listener {

    /**
     * Read only through the preferences getter, which takes its value on first use rather than at
     * construction.
     */
    private val prefsLazy = preferencesFromActivity()

    /**
     * Receives this activity's pause and resume from onPause and onResume; the activity is also
     * its listener.
     */
    private val dataTracker = ActivityLifecycleTracker(this)

    /**
     * These callbacks are created once and reused for every picture, whereas PictureTaker builds a
     * fresh JpegCallback for each shot.
     */
    private val shutterCallback: Camera.ShutterCallback = ShutterListener()

    private val postViewCallback: Camera.PictureCallback = PostViewCallback()

    private val rawCallback: Camera.PictureCallback = RawCallback()

    private val autoFocusCallback: Camera.AutoFocusCallback = AutoFocusListener()

    private val errorCallback: Camera.ErrorCallback = ErrorListener()

    /**
     * Runs on the main looper and holds the activity only weakly, so a pending delayed message,
     * such as the two-minute screen timeout, does not keep a finished activity reachable.
     */
    private val handler = MessageHandler(this)

    /**
     * Starts as an empty location, so a picture taken before the first GPS fix still passes a
     * non-null location to PictureSaveWorker.
     */
    private var location: Location = LocationUtils.createEmptyLocation()

    /**
     * Registered not-exported only between onResume and onPause. On success it resolves the
     * Picture from the URI extra, and a null result leaves the thumbnail unchanged; a
     * DataUnavailableException is reported instead of thrown. On failure it toasts the worker's
     * message.
     */
    private val pictureReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            GpsLog.debug("Received picture processed")
            // Hides the progress view that PictureTaker.snap showed, whether saving succeeded or
            // not.
            binding.progress.visibility = View.GONE
            if (intent.getBooleanExtra(PictureSaveWorker.EXTRA_SUCCESS, false)) {
                try {
                    val picture: DomainModel.Picture? = DatastoreManager.fromUri(
                        intent.getParcelableExtra<Uri>(PictureSaveWorker.EXTRA_PICTURE),
                        DomainModel.Picture::class.java
                    )
                    picture?.let {
                        binding.lastPicture.setPicture(it)
                        // In ACTION_PICK mode the first successfully saved picture ends the
                        // activity and returns its URI.
                        if (isPickMode) {
                            finishWithPick(it.uri)
                        }
                    }
                } catch (e: DataUnavailableException) {
                    DranoRia.reportError(e)
                }
            } else {
                Toasts.show(this@CameraActivity, intent.getStringExtra(PictureSaveWorker.EXTRA_MESSAGE))
            }
        }
    }

    // Starts the preview once the camera permission is granted
    private val cameraPermission = CameraPermission.forActivity(this) {
        // it is the grant result. A denial is remembered, and requestCameraPermission then stops
        // asking for the rest of this instance's life.
        if (it) {
            startPreview()
        } else {
            permissionDenied = true
        }
    }

    /**
     * Each new fix replaces location; the next JPEG callback stamps that location onto the saved
     * picture. The fix also updates the overlay and the GPS button.
     */
    private val gpsWatcher = ChangeWatcher(DataKeys.gps.toExpression()) {
        val newLocation = it().location
        GpsLog.debug("Received location: " + Date(newLocation.time))
        location = newLocation
        overlay?.onLocationChanged(location)
        binding.gpsButton.setLocation(location)
    }.makeAlwaysTrue()

    /**
     * Timings in milliseconds, written by the focus and picture callbacks and used only for
     * logging. They cover autofocus start to result, snap to shutter, shutter to postview (or
     * raw), that point to JPEG, and the time spent finishing the JPEG callback. MessageHandler
     * also writes jpegFinishTime.
     */
    var autoFocusDuration: Long = 0
    var jpegWaitTime: Long = 0
    var shutterLag: Long = 0
    var displayToJpegTime: Long = 0
    var jpegFinishTime: Long = 0

    /**
     * Tracks the device orientation, which is stored
     * with each picture taken.
     *
     * @param orientation the current orientation
     */
    override fun onFrame(orientation: Orientation?) {
        // In the wrong orientation onCreate returned before binding was initialised, so touching
        // binding here would throw; such frames are ignored instead.
        if (!wrongOrientation) {
            // This stored value is what JpegCallback passes to PictureSaveWorker with the picture.
            this.orientation = orientation
            overlay?.updateOrientation(orientation)
            binding.compass.setOrientation(orientation)
        }
    }

    /**
     * Derives one rotation used for both the preview display and the JPEG rotation parameter.
     * Camera and parameters must already be set, which openCamera ensures. The rotation only
     * reaches the hardware when applyParameters later pushes the parameters.
     */
    fun updateDisplayOrientation() {
        val info = CameraHolder.instance.cameraInfo
        val displayRotation = windowManager.defaultDisplay.rotation
        var degrees = 0
        // Any other rotation value leaves degrees at 0.
        when (displayRotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        val result: Int
        if (info!!.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: sensor 270, display 90 gives (270+90)%360=0, then
            // (360-0)%360=0. Sensor 270 with display 0 gives 270, then 90.
            result = (360 - (info.orientation + degrees) % 360) % 360 // compensate the mirror
        } else {  // back-facing
            // Back camera example: sensor 90 gives 90 at display 0 and 0 at display 90. The +360
            // keeps the result non-negative, e.g. 90-270+360=180.
            result = (info.orientation - degrees + 360) % 360
        }
        camera!!.setDisplayOrientation(result)
        parameters!!.setRotation(result)
    }

    /**
     * Non-null only between openCamera and releaseCamera; the many !! uses below require that
     * window.
     */
    private var camera: Camera? = null
    private var overlay: CompassDrawable? = null
    private var pictureStream: StreamNode? = null
    private var surfaceHolder: SurfaceHolder? = null

    private lateinit var mediaPlayer: MediaPlayer
    private var openDeferred = false

    /**
     * Exists only from onResume to onPause; requestSnap and the autofocus callback dereference it.
     */
    private var snapper: PictureTaker? = null
    /**
     * Set once in onCreate when the configuration is not landscape; every lifecycle method then
     * skips its camera work.
     */
    private var wrongOrientation = false
    private var previewRunning = false
    private var paused = false
    /**
     * Becomes true only in initializeUi, once a camera is open; it gates the hardware keys and
     * prepare.
     */
    private var uiReady = false

    /**
     * Moves from FOCUS_NONE to FOCUS_SEARCHING in startAutoFocus, then to FOCUSED or FAILED in the
     * autofocus callback. It returns to NONE on cancel, on shutter and in stopPreview.
     */
    private var focusState = FOCUS_NONE
    private var autoFocusStartTime: Long = 0
    private var autoFocusEndTime: Long = 0
    private var snapStartTime: Long = 0
    private var shutterTime: Long = 0
    private var postViewTime: Long = 0
    private var rawTime: Long = 0
    private var jpegTime: Long = 0
    private var orientation: Orientation? = null
    private var parameters: Camera.Parameters? = null
    private var saveAugmentation = false
    private var permissionDenied = false

    /**
     * STATE_SNAPPING lasts from snap until startPreview succeeds with a surface. Meanwhile it
     * blocks new snaps, autofocus and autofocus cancellation.
     */
    private var cameraState = STATE_PREVIEW

    /**
     * Ignored when there is no overlay, as in the wrong orientation.
     */
    override fun setViewAngle(value: Float) {
        overlay?.setRange(value)
    }

    override fun takePicture() {
        if (!paused) {
            requestSnap()
        }
    }

    override fun setFlashMode(flashMode: String) {
        // Changes the cached Parameters and then pushes the whole object to the camera so the
        // change takes effect. updateControls then shows the new flash mode.
        SETTINGS.setFlashMode(flashMode, requireParameters())
        camera!!.parameters = parameters
        this.updateControls()
    }

    private lateinit var binding: CameraBinding

    /**
     * This method is called upon the creation of the CameraActivity.
     * It sets up the media player and, if the device is in landscape,
     * the camera layout, its controls and the location updates.
     *
     * @param savedInstanceState The saved state of the activity, if any.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        helpResource = GpsResources.Raw.camera_view
        super.onCreate(savedInstanceState)

        mediaPlayer = MediaPlayer()

        // If the current configuration is not yet landscape, set-up stops here and the activity
        // stays without content.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            wrongOrientation = true
            return
        }

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        binding = CameraBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // The controls call back into this activity through CameraController.
        binding.shutterButton.setController(this)

        binding.augmentButton.setController(this)
        binding.flashButton.setController(this)

        binding.sizeButton.setController(this)

        // hide the status bar above the preview
        binding.cameraView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        // Ties the GPS watcher to this activity's lifecycle.
        gpsWatcher.bindLifecycle(this)

        overlay = CompassDrawable(this).also {
            binding.overlay.setImageDrawable(it)
        }


        // The surface callbacks lead to surfaceChanged, which stores the holder and attaches the
        // preview.
        binding.cameraView.holder.addCallback(this)

        // Slides the tools in horizontally from one own width to the right, taking 400 ms after a
        // one-second delay.
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.ABSOLUTE, 0.0f,
            Animation.ABSOLUTE, 0.0f,
            Animation.ABSOLUTE, 0.0f,
        ).apply {
            startOffset = 1000
            duration = 400
            binding.tools.startAnimation(this)
        }

        // Slides the compass up from one own height below, with the same timing as the tools.
        TranslateAnimation(
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.ABSOLUTE, 0.0f,
        ).apply {
            startOffset = 1000
            duration = 400
            binding.compass.startAnimation(this)
        }

        // The intent's data URI selects the stream that pictures are saved into; loadPictureStream
        // handles a null or unresolvable URI.
        val data = intent.data
        withDataOrNotifyActivity { loadPictureStream(data) }


    }

    /**
     * Loads the picture stream for this activity,
     * creating the stock picture stream if there is none.
     *
     * @param uri The URI of the picture stream.
     */
    private fun loadPictureStream(uri: Uri?) {
        // When the URI yields no stream, the stock PICTURES stream is fetched or created. Its
        // style root gets type "sequence", and it is saved.
        pictureStream = DatastoreManager.fromUri(uri, StreamNode::class.java)
        if (pictureStream == null) {
            val datastore = DatastoreManager.requireDatastore()
            val stream = StockStreamDef.PICTURES.getOrCreateStream(datastore)
            stream.styleObj
                .withEditor {
                    it.setRootAttribute("type", "sequence")
                }
            pictureStream = StreamNode.rootOf(stream)
            stream.save()
        }
        // The overlay loads from whichever stream was chosen.
        pictureStream?.let { overlay?.loadOverlay(it.uri) }
    }

    /**
     * The size goes into the cached parameters and is pushed to the camera at once.
     */
    override fun setPictureSize(size: Camera.Size) {
        SETTINGS.setPictureSize(size.width, size.height, requireParameters())
        camera!!.setParameters(parameters)
    }

    /**
     * Persisted immediately; applyParameters reads it back on the next camera open.
     */
    override fun setSaveAugmentation(save: Boolean) {
        saveAugmentation = save
        preferences.setSaveAugemtation(save)
        preferences.apply()
        this.updateControls()
    }

    override fun showProgress() {
        findViewById<View>(GpsResources.Id.sdCardBusy)!!.visibility = View.VISIBLE
    }

    override fun onHideProgress() {
        findViewById<View>(GpsResources.Id.sdCardBusy)!!.visibility = View.GONE
    }

    override fun onDataChanged(first: Boolean) {
    }

    /**
     * runOnUiThread moves the reload onto the main thread, so this may be called from any thread.
     */
    fun onOverlayReset(showInitialArrow: Boolean) {
        runOnUiThread {
            this.reloadOverlay()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(GpsResources.Menu2.camera_options, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every item is shown only while ready: preview state and no focus activity. Otherwise all
     * items are hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        val sz = menu.size()
        for (i in 0 until sz) {
            menu.getItem(i).isVisible = isReadyForCapture()
        }
        return true
    }

    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }

    private fun isReadyForCapture(): Boolean {
        return cameraState == STATE_PREVIEW && focusState == FOCUS_NONE
    }

    /**
     * repeatCount 0 stops a held key from firing repeatedly. These keys are consumed even when the
     * UI is not ready.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_CAMERA -> {
                if (uiReady && event.repeatCount == 0) {
                    requestSnap()
                }
                return true
            }

            KeyEvent.KEYCODE_FOCUS -> {
                if (uiReady && event.repeatCount == 0) {
                    setFocusTrigger(true)
                }
                return true
            }

            // Starts focus and shows the shutter button pressed, taking focus in touch mode where
            // needed.
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (uiReady && event.repeatCount == 0) {
                    setFocusTrigger(true)
                    if (binding.shutterButton.isInTouchMode) {
                        binding.shutterButton.requestFocusFromTouch()
                    } else {
                        binding.shutterButton.requestFocus()
                    }
                    binding.shutterButton.isPressed = true
                }
                return true
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Releasing the focus key cancels autofocus.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_FOCUS) {
            if (uiReady) {
                setFocusTrigger(false)
            }
            return true
        } else {
            return super.onKeyUp(keyCode, event)
        }
    }

    private val isPickMode: Boolean
        get() = Intent.ACTION_PICK == this.intent.action

    private fun finishWithPick(uri: Uri) {
        setResult(
            RESULT_OK,
            Intent(Intent.ACTION_PICK, uri)
        )
        finish()
    }

    /**
     * In the on pause event we make sure that the
     * - hardware is released
     * - any pending Sensor changes are removed
     */
    override fun onPause() {
        // Order matters here. Settings are saved while the camera and parameters still exist, and
        // paused is set before the camera stops, so a late JPEG callback returns early. Removing
        // the pending messages keeps them from reopening the camera or initialising the UI after
        // the pause.
        if (!wrongOrientation) {
            val t = SystemClock.uptimeMillis()
            unregisterReceiver(pictureReceiver)
            binding.exposureButton.dismissDialog()
            binding.sizeButton.dismissDialog()
            binding.flashButton.dismissDialog()
            saveSettings()
            paused = true
            stopPreview()
            releaseCamera()
            allowScreenSleep()
            snapper = null
            handler.removeMessages(MSG_CHECK_CAMERA)
            handler.removeMessages(MSG_INITIALIZE_UI)
            dataTracker.onPause(this)
            GpsLog.debug("Paused in " + (SystemClock.uptimeMillis() - t) + "ms")
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // drop everything if in wrong orientation
        if (wrongOrientation) return

        // Paired with the unregister in onPause; both are skipped in the wrong orientation.
        ContextCompat.registerReceiver(
            this,
            pictureReceiver,
            IntentFilter(PictureSaveWorker.ACTION_PICTURE_PROCESSED),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        paused = false

        // Cleared so the timing of an earlier picture is not logged by a later MSG_CHECK_CAMERA.
        jpegTime = 0

        snapper = PictureTaker()


        // start the camera unless it is already running or opening
        if (!previewRunning && !openDeferred) {
            val started = tryStartCamera()
            if (!started) {
                // After a failed start the error has already been shown; the screen-on flag and
                // the data tracker resume are skipped.
                return
            }
        }

        // A surface kept from before the pause means surfaceChanged may not run again, so the UI
        // is initialised from here.
        if (surfaceHolder != null) {
            if (!uiReady) {
                handler.sendEmptyMessage(MSG_INITIALIZE_UI)
            }
        }
        keepScreenOn()

        dataTracker.onResume(this)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        keepScreenOn()
    }

    /**
     * Each call restarts the 120000 ms countdown, and MSG_SCREEN_TIMEOUT clears the keep-on flag
     * when it ends. onUserInteraction calls this, so any touch extends the countdown.
     */
    private fun keepScreenOn() {
        handler.removeMessages(MSG_SCREEN_TIMEOUT)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        handler.sendEmptyMessageDelayed(MSG_SCREEN_TIMEOUT, SCREEN_TIMEOUT_MS)
    }

    private fun allowScreenSleep() {
        handler.removeMessages(MSG_SCREEN_TIMEOUT)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Try to start the camera view.
     * Shows an error and returns false if that fails.
     */
    private fun tryStartCamera(): Boolean {
        try {
            requestCameraPermission()
        } catch (t: Exception) {
            showStartError()
            return false
        }
        return true
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int, width: Int, height: Int
    ) {
        if (holder.surface == null) {
            GpsLog.debug("holder.getSurface() == null")
            return
        }
        surfaceHolder = holder
        // With no camera yet, the holder is only stored; a later startPreview attaches it.
        if (camera == null) return

        if (paused || this.isFinishing) {
            return
        }
        // A local snapshot: the checks below read the field again to see whether the calls in
        // between started the preview.
        val previewRunning = this.previewRunning

        // check if we can enable the preview immediately
        if (previewRunning && holder.isCreating) {
            attachPreview(holder)
        } else {
            tryStartCamera()
        }

        if (!uiReady) {
            handler.sendEmptyMessage(MSG_INITIALIZE_UI)
        }
        if (!this.previewRunning && !openDeferred) {
            tryStartCamera()
        }
    }

    /**
     * The preview stops before the surface goes away. Clearing the holder stops startPreview from
     * attaching a dead surface.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        stopPreview()
        surfaceHolder = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    /**
     * Starts focus ahead of a shot, but only while the UI is ready and the preview runs.
     */
    override fun prepare() {
        if (uiReady) {
            if (previewRunning) {
                setFocusTrigger(true)
            }
        }
    }

    override fun getSupportedFlashModes(): List<String> {
        return SETTINGS.getSupportedFlashModes(requireParameters())
    }

    /**
     * The size button is only ever shown here, never hidden. When hasFlash is true, getFlashMode
     * must not return null.
     */
    private fun updateControls() {
        if (SETTINGS.hasPictureSizes(requireParameters())) {
            binding.sizeButton.visibility = View.VISIBLE
        }

        if (SETTINGS.hasFlash(requireParameters())) {
            binding.flashButton.visibility = View.VISIBLE
            val mode = SETTINGS.getFlashMode(requireParameters())
            binding.flashButton.setMode(mode!!)
        } else {
            binding.flashButton.visibility = View.GONE
        }

        binding.augmentButton.setAugmentation(saveAugmentation)
    }

    /**
     * Reached through MSG_INITIALIZE_UI; the guard makes repeated messages run it once, and only
     * with an open camera.
     */
    private fun initializeUi() {
        if (camera != null && !uiReady) {
            binding.shutterButton.visibility = View.VISIBLE
            updateControls()
            dimScreen()
            uiReady = true
        }
    }

    // Only dims when the system controls the brightness automatically
    private fun dimScreen() {
        // A missing setting reads as 0; manual brightness mode is left untouched. DIM_BRIGHTNESS
        // is a window brightness on the 0 to 1 scale.
        if (Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0) ==
            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
        ) {
            val attributes = window.attributes
            attributes.screenBrightness = DIM_BRIGHTNESS
            window.attributes = attributes
        }
    }

    private fun setFocusTrigger(trigger: Boolean) {
        if (trigger) {
            startAutoFocus()
        } else {
            cancelAutoFocus()
        }
    }

    private val preferences: Preferences
        get() = prefsLazy.value

    /**
     * If setPreviewDisplay fails, the camera is released before the wrapped exception is rethrown,
     * so it is not left open.
     */
    private fun attachPreview(holder: SurfaceHolder?) {
        if (holder != null) {
            try {
                camera!!.setPreviewDisplay(holder)
            } catch (ex: Throwable) {
                this.releaseCamera()
                throw RuntimeException("setPreviewDisplay failed", ex)
            }
        }
    }

    /**
     * Opens the camera if needed and stops a running preview first. Without a surface holder
     * nothing starts and previewRunning stays false. A successful start returns cameraState to
     * preview, which ends the snap cycle.
     */
    private fun startPreview() {
        this.openCamera()
        if (previewRunning) {
            // If preview is already running, stop the preview first.
            this.stopPreview()
        }

        camera!!.setErrorCallback(errorCallback)
        val holder = this.surfaceHolder
        if (holder != null) {
            attachPreview(holder)
            try {
                GpsLog.verbose("startPreview")
                camera!!.startPreview()
            } catch (ex: Throwable) {
                this.releaseCamera()
                throw RuntimeException("startPreview failed", ex)
            }
            previewRunning = true
            cameraState = STATE_PREVIEW
        }
    }

    /**
     * Clears the flag and the focus state even when no camera is open.
     */
    private fun stopPreview() {
        if (camera != null && previewRunning) {
            GpsLog.verbose("stopPreview")
            camera!!.stopPreview()
        }
        previewRunning = false
        resetFocusState()
    }


    /**
     * Runs only when ready and previewing; the result arrives later in AutoFocusListener.
     */
    private fun startAutoFocus() {
        if (canAutoFocus()) {
            GpsLog.verbose("Start autofocus.")
            autoFocusStartTime = System.currentTimeMillis()
            focusState = FOCUS_SEARCHING
            camera!!.autoFocus(autoFocusCallback)
        }
    }

    private fun canAutoFocus(): Boolean {
        return isReadyForCapture() && previewRunning
    }

    /**
     * Hardware autofocus is cancelled only outside a snap and only when focus is active. The focus
     * state is reset unless it is FOCUS_CAPTURING.
     */
    private fun cancelAutoFocus() {
        if (cameraState != STATE_SNAPPING) {
            when (focusState) {
                FOCUS_SEARCHING, FOCUS_FOCUSED, FOCUS_FAILED -> {
                    GpsLog.verbose("Cancel autofocus.")
                    SETTINGS.cancelAutoFocus(camera!!)
                }
            }
        }

        if (focusState != FOCUS_CAPTURING) {
            resetFocusState()
        }
    }

    private fun resetFocusState() {
        focusState = FOCUS_NONE
    }

    /**
     * Does nothing when a camera is already open. Parameters must be fetched before
     * updateDisplayOrientation writes the rotation into them, and applyParameters then pushes
     * them.
     */
    private fun openCamera() {
        if (camera == null) {
            val cam = CameraHolder.instance.open()
            camera = cam
            parameters = cam!!.parameters
            this.updateDisplayOrientation()
            applyParameters()

            binding.exposureButton.setCamera(camera)
            binding.sizeButton.setCamera(camera)
        }
    }

    /**
     * Hands the camera back to the CameraHolder singleton; a released camera has no preview, so
     * the flag is cleared.
     */
    private fun releaseCamera() {
        if (camera != null) {
            CameraHolder.instance.close()
            camera = null
            previewRunning = false
        }
    }

    /**
     * Records the focus duration. While FOCUS_SEARCHING it beeps and stores the outcome; while
     * FOCUS_CAPTURING it stores the outcome and then snaps.
     */
    private inner class AutoFocusListener : Camera.AutoFocusCallback {
        @Deprecated("Deprecated in Java")
        override fun onAutoFocus(isSucceeded: Boolean, camera: Camera) {
            autoFocusEndTime = System.currentTimeMillis()
            autoFocusDuration = autoFocusEndTime - autoFocusStartTime
            GpsLog.verbose("mAutoFocusTime = " + autoFocusDuration + "ms")
            if (focusState == FOCUS_CAPTURING) {
                focusState = if (isSucceeded) FOCUS_FOCUSED else FOCUS_FAILED
                snapper!!.snap()
            } else if (focusState == FOCUS_SEARCHING) {
                playRawSound(GpsResources.Raw.camera_focus_beep_01)
                focusState = if (isSucceeded) FOCUS_FOCUSED else FOCUS_FAILED
            }
        }
    }

    private fun reloadOverlay() {
        overlay?.reloadStreams()
    }

    /**
     * One player is reused, and reset clears the previous sound. The asset descriptor is closed
     * once setDataSource has returned. A sound that fails to load or play is dropped without
     * affecting focusing.
     */
    private fun playRawSound(@RawRes rawRes: Int) {
        mediaPlayer.also { player ->
            player.reset()
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)
            resources.openRawResourceFd(rawRes).also { res ->
                try {
                    player.setDataSource(res.fileDescriptor, res.startOffset, res.length)
                    res.close()
                    player.prepare()
                    player.start()
                } catch (e: IllegalArgumentException) {
                } catch (e: IllegalStateException) {
                } catch (e: IOException) {
                }
            }
        }
    }

    /**
     * We take a picture.
     */
    private fun requestSnap() {
        GpsLog.verbose("doSnap: mFocusState=" + focusState)
        snapper!!.snap()
    }

    /**
     * A snap runs only when not paused and not already snapping. It shows progress until the
     * result receiver hides it.
     */
    private inner class PictureTaker {
        fun snap() {
            if (!paused && cameraState != STATE_SNAPPING) {
                snapStartTime = System.currentTimeMillis()
                postViewTime = 0
                cameraState = STATE_SNAPPING
                binding.progress.visibility = View.VISIBLE

                snapper!!.takePicture()
            }
        }

        /**
         * A new JpegCallback is made per picture. previewRunning is cleared because the legacy
         * camera stops its preview when it takes a picture.
         */
        fun takePicture() {
            if (camera == null) return
            GpsLog.verbose("Taking picture with parameters")
            GpsLog.verbose(parameters!!.flatten())
            SETTINGS.takePicture(camera!!, shutterCallback, rawCallback, postViewCallback, JpegCallback())

            previewRunning = false
        }
    }


    private inner class JpegCallback : Camera.PictureCallback {

        @Deprecated("Deprecated in Java")
        override fun onPictureTaken(jpegData: ByteArray, camera: Camera) {
            // A JPEG that arrives after onPause is dropped.
            if (paused) return

            jpegTime = System.currentTimeMillis()
            if (postViewTime != 0L) {
                displayToJpegTime = postViewTime - shutterTime
                jpegWaitTime = jpegTime - postViewTime
            } else {
                displayToJpegTime = rawTime - shutterTime
                jpegWaitTime = jpegTime - rawTime
            }

            GpsLog.verbose("mPictureDisplayedToJpegCallbackTime = " + jpegWaitTime + "ms")

            // From the example, 1200-450=750 delays the restart by 750 ms. A jpegWaitTime of 1500
            // gives -300 and restarts at once; exactly 0 still goes through the delayed message.
            var diff = MIN_DELAY_FOR_SETPICT - this@CameraActivity.jpegWaitTime
            if (diff < 0) {
                tryStartCamera()
            } else {
                handler.sendEmptyMessageDelayed(MSG_CHECK_CAMERA, diff)
            }
            GpsLog.debug("Received location: " + Date(location.time))
            // The location and orientation are those current when the JPEG arrives, not when the
            // shutter was pressed.
            PictureSaveWorker.enqueue(
                this@CameraActivity,
                jpegData,
                location,
                orientation,
                pictureStream!!.uri,
                saveAugmentation
            )

            // After an immediate restart no message is pending, so the finish time is logged here.
            // Otherwise MessageHandler logs it and clears jpegTime.
            if (!handler.hasMessages(MSG_CHECK_CAMERA)) {
                jpegFinishTime = System.currentTimeMillis() - jpegTime
                GpsLog.verbose("mJpegCallbackFinishTime = " + jpegFinishTime + "ms")
                jpegTime = 0
            }
        }
    }

    /**
     * Resets focus so that focus can start again once the preview resumes.
     */
    private inner class ShutterListener : Camera.ShutterCallback {
        @Deprecated("Deprecated in Java")
        override fun onShutter() {
            shutterTime = System.currentTimeMillis()
            shutterLag = shutterTime - snapStartTime
            GpsLog.verbose("mShutterLag = " + shutterLag + "ms")
            resetFocusState()
        }
    }

    private inner class RawCallback : Camera.PictureCallback {
        @Deprecated("Deprecated in Java")
        override fun onPictureTaken(bs: ByteArray?, camera: Camera) {
            rawTime = System.currentTimeMillis()
            GpsLog.verbose("mShutterToRawCallbackTime = " +
                    (rawTime - shutterTime) + "ms")
        }
    }

    private inner class PostViewCallback : Camera.PictureCallback {
        @Deprecated("Deprecated in Java")
        override fun onPictureTaken(data: ByteArray, camera: Camera) {
            postViewTime = System.currentTimeMillis()
            GpsLog.verbose("mShutterToPostViewCallbackTime = " +
                    (postViewTime - shutterTime) + "ms")
        }
    }

    /**
     * Handles only the media-server-died error, recording it in the companion flag.
     */
    private class ErrorListener : Camera.ErrorCallback {
        @Deprecated("Deprecated in Java")
        override fun onError(error: Int, camera: Camera) {
            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                isServerDead = true
                GpsLog.verbose("media server died")
            }
        }
    }

    /**
     * SETTINGS fills the parameters from preferences. If applying them fails, the error is logged
     * and set-up continues. The augmentation choice is read back so the controls match it.
     */
    private fun applyParameters() {
        SETTINGS.configure(this, preferences, requireParameters())
        try {
            camera!!.parameters = parameters
        } catch (e: Exception) {
            GpsLog.errorWithTrace("Failed to set parameters", e)
        }
        saveAugmentation = preferences.isSaveAugemtation()
        this.updateControls()
    }

    /**
     * Parameters exist only while a camera is open, so saving is skipped otherwise; onPause calls
     * this before releaseCamera.
     */
    private fun saveSettings() {
        if (camera != null) {
            SETTINGS.save(preferences, requireParameters())
            preferences.apply()
        }
    }

    /**
     * Fails with IllegalStateException instead of returning null.
     */
    private fun requireParameters(): Camera.Parameters {
        return parameters ?: error("parameters is null")
    }

    private fun showStartError() {
        Announcement.Builder(this).run {
            iconRes(GpsResources.Drawable2.sign_warning)
            messageText("Failed to start camera")
            interrupting(true)
            show()
        }
    }

    /**
     * Never asks while paused, while finishing, or after a denial.
     */
    private fun requestCameraPermission() {
        if (!paused && !isFinishing) {
            if (!permissionDenied) {
                cameraPermission.checkAndRequest()
            }
        }
    }

    companion object {
        private const val DIM_BRIGHTNESS = 0.7f

        /**
         * One strategy shared by every instance of the activity.
         */
        private val SETTINGS: CameraStrategy = CameraSettingsImpl()
        private const val SCREEN_TIMEOUT_MS = 120000L
        private const val STATE_PREVIEW = 1
        private const val STATE_SNAPPING = 2

        private const val FOCUS_NONE = 0
        private const val FOCUS_SEARCHING = 1
        private const val FOCUS_CAPTURING = 2
        private const val FOCUS_FOCUSED = 3
        private const val FOCUS_FAILED = 4

        private const val MSG_INITIALIZE_UI = 2
        private const val MSG_CHECK_CAMERA = 3
        private const val MSG_SCREEN_TIMEOUT = 4

        private const val MIN_DELAY_FOR_SETPICT = 300 * 4 // 1.2 second

        /**
         * Static, so it outlives individual activity instances.
         */
        private var sMediaServerDead = false

        var isServerDead: Boolean
            get() = sMediaServerDead
            set(serverDead) {
                sMediaServerDead = serverDead
            }
    }

    /**
     * Messages arriving after the activity has been collected are ignored.
     */
    private class MessageHandler(activity: CameraActivity) : Handler(Looper.getMainLooper()) {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()

            if (activity != null) {
                when (msg.what) {
                    MSG_INITIALIZE_UI -> activity.initializeUi()

                    MSG_CHECK_CAMERA -> {
                        activity.tryStartCamera()

                        // the jpeg callback may not have finished its timing yet
                        if (activity.jpegTime != 0L) {
                            activity.jpegFinishTime = System.currentTimeMillis() - activity.jpegTime
                            GpsLog.verbose("mJpegCallbackFinishTime = " +
                                    activity.jpegFinishTime + "ms")
                            activity.jpegTime = 0
                        }
                    }

                    // Only clears the keep-on flag; keepScreenOn schedules the next timeout.
                    MSG_SCREEN_TIMEOUT -> activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }
}
