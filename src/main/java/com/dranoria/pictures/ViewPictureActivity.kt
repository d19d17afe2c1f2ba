/*
 * Shows one stored picture full screen as a tiled bitmap in a GL scene, together with a scale bar
 * in pixels. Each menu id is paired with a handler during construction, and the rotate and horizon
 * actions change the stored picture and then reload it. Touches go through TouchGestureDetector:
 * each gesture records the camera center at its start, and scroll and pinch move the camera
 * relative to that point. onResume reloads the picture from the intent URI each time and finishes
 * the activity if it cannot be read.
 */
package com.dranoria.pictures

import android.graphics.Typeface
import android.os.Bundle
import android.transition.Slide
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.binding.ViewPictureActivityBinding
import com.dranoria.ActivityLifecycleTracker
import com.dranoria.BaseActivity
import com.dranoria.DatastoreManager
import com.dranoria.GpsResources
import com.dranoria.MarkedElements
import com.dranoria.lifecycle.PointRenderer
import com.dranoria.util.StoragePath
import com.dranoria.waypoints.EditNodeActivity
import com.fenbeno.geo.Point
import com.fenbeno.map.viewer.TouchGestureDetector
import com.fenbeno.map.viewer.ViewMapActivityIntentFactory
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MessageSupport
import com.fenbeno.model.PictureSupport
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.withDataOrNotifyActivity
import com.lanlenex.gl.model.CameraUpdate
import com.lanlenex.gl.model.ScaleBar
import com.lanlenex.gl.model.Scene
import com.lanlenex.gl.model.TextRenderer
import com.lanlenex.gl.model.TiledBitmap
import com.lanlenex.util.ActionIntents
import com.lanlenex.util.GpsLog
import com.dranoria.format.MeasureUnit

class ViewPictureActivity : BaseActivity(
    GpsResources.Raw.view_picture
), TouchGestureDetector.GestureListener, ActivityLifecycleTracker.Listener, View.OnTouchListener {

    /**
     * Null until the first successful load and again after delete; the handlers below either skip
     * or throw on null.
     */
    private var picture: DomainModel.Picture? = null
    private lateinit var gestures: TouchGestureDetector
    private lateinit var scene: Scene
    private lateinit var binding: ViewPictureActivityBinding
    /**
     * Receives the bitmap bounds on every load and is passed to the Scene in onCreate.
     */
    private val viewBounds = PointRenderer()
    private val pauseResumeHelper = ActivityLifecycleTracker(this)

    init {
        runWithPermission(GpsResources.Id.edit) { editNode() }
        runWithPermission(GpsResources.Id.mark) { markPicture() }
        runWithPermission(GpsResources.Id.share) { sharePicture() }
        runWithPermission(GpsResources.Id.delete) { deletePicture() }
        runWithPermission(GpsResources.Id.show) { showOnMap() }
        runWithPermission(GpsResources.Id.rotate) { rotatePicture() }
        runWithPermission(GpsResources.Id.adjust_horizon) { adjustHorizon() }
    }

    private fun rotatePicture() {
        // A missing picture makes this a no-op; the orientation change is saved inside the data
        // guard, then the picture is reloaded to redraw it.
        picture?.apply {
            withDataOrNotifyActivity {
                incrementOrientation(this@apply)
            }
            loadPicture()
        }
    }

    private fun adjustHorizon() {
        // Throws if no picture is loaded. The current roll is moved into the picture data: a roll
        // of 3 becomes rotate(3) with a stored roll of 0.
        val picture = picture!!

        with(picture) {
            val roll = this.roll
            this.roll = 0f

            withDataOrNotifyActivity { rotate(roll) }
        }

        loadPicture()
    }

    private fun editNode() {
        startActivity(ActionIntents.intentFor(this, EditNodeActivity::class.java).setData(intent.data))
    }

    private fun markPicture() {
        MarkedElements.markItem(this, picture)
    }

    private fun sharePicture() {
        startActivity(PictureSupport.createShareIntent(listOf(picture!!.share())))
    }

    private fun deletePicture() {
        // The record is removed and the field cleared; the activity finishes even when nothing was
        // loaded.
        picture?.apply {
            remove()
            picture = null
        }

        finish()
    }

    private fun showOnMap() {
        picture?.let {
            val intent = ViewMapActivityIntentFactory(
                this,
                ViewMapActivityIntentFactory.MapType.DEFAULT
            ).setTarget(it).newIntent(this)

            startActivity(intent)
        }
    }

    private fun incrementOrientation(pic: DomainModel.Picture) {
        with(pic) {
            // Advances the stored orientation by one step and saves it, so the reload shows the
            // turned bitmap.
            setOrientation(orientation() + 1)
            save()
        }
    }

    private fun markAsRead() {
        MessageSupport.setRead(intent.data)
    }

    /**
     * Re-reads the picture from the intent on every call. It returns true when the record exists,
     * even without a blob, and false only on DataUnavailableException; a null record throws
     * instead.
     */
    private fun loadPicture(): Boolean {
        var result = false

        try {
            val picture = DatastoreManager.fromIntent(intent, DomainModel.Picture::class.java)!!
            val image = picture.blob

            if (image != null) {
                val tiledBitmap =
                    TiledBitmap(image.getContentAsBitmap(null), picture.orientation())
                val bounds = tiledBitmap.bounds
                viewBounds.setModel(bounds)
                // The previous bitmap is released before the new one is loaded, then the camera
                // fits the new bounds without animation.
                scene.release()
                scene.load(picture.uri, tiledBitmap)
                scene.applyUpdate(CameraUpdate.ofRect(bounds!!, false))
                title = picture.name
            }

            this.picture = picture
            result = true
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Cannot create picture primitive", e)
        }

        return result
    }

    override fun onDataChanged(first: Boolean) {
    }

    /**
     * The returned center becomes the gesture state that onScroll and onScale read back as their
     * start position.
     */
    override fun onGestureStarted(gesture: TouchGestureDetector.Gesture): Point {
        return scene.camera.center
    }

    override fun onGestureFinished(gesture: TouchGestureDetector.Gesture) {
        // The scene stays at level 1 while a scroll or pinch runs and is set to level 2 when the
        // gesture finishes.
        scene.setLevel(2)
    }

    override fun onMove(gesture: TouchGestureDetector.Gesture) {
    }

    override fun onScroll(gesture: TouchGestureDetector.Gesture) {
        scene.setLevel(1)
        val camera = scene.camera
        val scale = camera.scale
        // Screen deltas are multiplied by the camera scale, so at a scale of 0.5 a 100-pixel drag
        // moves 50 scene units from the start position.
        val dX = scale * gesture.getDeltaX(0)
        val dY = scale * gesture.getDeltaY(0)
        val startPos = gesture.state as Point?
        if (startPos != null) {
            val newPos = startPos.offset(-dX, +dY, 0.0f)
            scene.applyUpdate(CameraUpdate.ofPosition(newPos))
        }
    }

    override fun onDoubleTap(gesture: TouchGestureDetector.Gesture) {
    }

    override fun onScale(gesture: TouchGestureDetector.Gesture) {
        scene.setLevel(1)
        // Unchecked cast, which relies on onGestureStarted having stored the start point.
        val startPos = gesture.state as Point
        // The camera is derived from the start point plus the down and current positions of both
        // fingers.
        scene.applyUpdate(
            CameraUpdate.ofTransform(
                startPos,
                gesture.getDownX(0),
                gesture.getDownY(0),
                gesture.getDownX(1),
                gesture.getDownY(1),
                gesture.getCurrentX(0),
                gesture.getCurrentY(0),
                gesture.getCurrentX(1),
                gesture.getCurrentY(1)
            )
        )
        binding.map.requestRender()
    }

    override fun onImmersiveModeEnabled() {
        val slide: Slide = Slide()
        slide.addTarget(GpsResources.Id.image)
        window.enterTransition = slide
    }

    override fun showProgress() {
        binding.sdCardBusy.container.visibility =  View.VISIBLE
        showToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the translucent status bar is in place before the window
        // content is created.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        binding = ViewPictureActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Marks the item as read only on a fresh start, not when the activity is recreated.
        if (savedInstanceState == null) {
            withDataOrNotifyActivity {
                markAsRead()
            }
        }

        gestures = TouchGestureDetector(this, this)
        // The scene needs the inflated map view and viewBounds, so it is created after
        // setContentView.
        scene = Scene(this, binding.map, this, viewBounds)
        binding.map.setRenderer(scene)
        val scale: ScaleBar = ScaleBar(
            this@ViewPictureActivity,
            TextRenderer.createScaledFontSpec(Typeface.DEFAULT, 13f), MeasureUnit.pixels
        )
        scene.load(ScaleBar.scaleUri, scale)
        binding.map.setFocusableInTouchMode(true)
        binding.map.setOnTouchListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(GpsResources.Menu2.view_picture, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPause() {
        pauseResumeHelper.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The tracker resumes and the picture loads only when storage is writable; otherwise the
        // activity stays open with nothing loaded.
        if (StoragePath.fromPreferences().ensureWritable(this)) {
            pauseResumeHelper.onResume(this)
            if (!loadPicture()) {
                finish()
            }
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The gesture detector sees each event first, and the activity's own handling runs only
        // when the detector does not consume it.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event)
    }

    override fun onSingleTapConfirmed(gesture: TouchGestureDetector.Gesture) {

    }

    override fun onGestureCancelled(gesture: TouchGestureDetector.Gesture) {

    }

    override fun onFling(gesture: TouchGestureDetector.Gesture, vx: Float, vy: Float) {

    }

    override fun onLongPress(gesture: TouchGestureDetector.Gesture) {

    }

    /**
     * Reverses showProgress by hiding the busy overlay and the toolbar.
     */
    override fun onHideProgress() {
        binding.sdCardBusy.container.visibility =  View.GONE
        hideToolbar()
    }
}
