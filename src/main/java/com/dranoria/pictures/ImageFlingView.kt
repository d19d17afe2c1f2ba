package com.dranoria.pictures

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import android.widget.Scroller
import com.dranoria.GpsResources
import com.fenbeno.model.DomainModel
import com.fenbeno.model.PictureSupport
import com.lanlenex.datastore.EntityKey
import com.lanlenex.util.GpsLog
import com.lanlenex.util.ObjectUtils
import com.lanlenex.util.PaintBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Supports interactive image 'screen flipping' when set up with a
 * [PictureAdapter].
 */
class ImageFlingView(context: Context, attributeSet: AttributeSet?) :
        View(context, attributeSet), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    companion object {

        /**
         * The constant to use for the attribute value to set a horizontal scroll
         * direction for an [ImageFlingView].
         */
        const val DIRECTION_HORIZONTAL = 0

        /**
         * The constant to use for the attribute value to set a vertical scroll
         * direction for an [ImageFlingView].
         */
        const val DIRECTION_VERTICAL = 1

        /**
         * The size to use for the text of the picture labels. The value is in
         * density independent pixels.
         */
        private const val LABEL_TEXT_SIZE = 16F
    }

    /**
     * Implement physics calculations and timing for the image scrolling.
     */
    private inner class ScrollRunner : Runnable {

        val scroller = Scroller(context)

        /**
         * Stop the pending scrolling operation if any.
         * @param snap if set snap the scroller to the next image
         */
        private fun halt(snap: Boolean) {
            scroller.forceFinished(true)
            if (snap) {
                snapToPicture()
            }
        }

        /**
         * Cancel any pending scroll callbacks.
         */
        private fun cancel() {
            this@ImageFlingView.removeCallbacks(this)
        }

        /**
         * Scroll [over] pixels starting at the current scroll
         * position.
         */
        fun startScroll(over: Int) {
            cancel()
            // Truncates the float offset. The animation runs for 400 ms.
            scroller.startScroll(scroll.toInt(), 0, over, 0, 400)
            this@ImageFlingView.post(this)
        }

        /**
         * Initiate a fling with the speed [with].
         */
        fun startFling(with: Int) {
            if (with != 0) {
                cancel()

                // fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
                scroller.fling(
                        scroll.toInt(), 0,
                        with, 0, -Int.MAX_VALUE, Int.MAX_VALUE, 0, 0)
                this@ImageFlingView.post(this)
            }
        }

        /**
         * Stop the scroller if active and, if [snap] is set, snap the
         * scroller to the nearest picture.
         */
        fun stop(snap: Boolean) {
            this@ImageFlingView.removeCallbacks(this)
            halt(snap)
        }

        /**
         * Each frame clamps the scroller's position into the view and posts itself again while the
         * scroller still reports motion. Once motion ends, it halts and snaps to the nearest
         * picture.
         */
        override fun run() {
            scrolling = false
            val flinging = scroller.computeScrollOffset()
            val x = scroller.currX
            setScrollClamped(x)

            // Wait for the next scroll offset to arrive
            if (flinging && !scrolling) {
                this@ImageFlingView.post(this)
            } else {
                halt(true)
            }
        }
    }

    /**
     * Implements a parcelable that saves and restores the key of the
     * current picture.
     */
    class PictureSavedState : BaseSavedState {

        /**
         * Parcelable requires a static field named CREATOR; a companion object with this name
         * provides it.
         */
        companion object CREATOR : Parcelable.Creator<PictureSavedState> {
            override fun newArray(size: Int): Array<PictureSavedState?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(inData: Parcel): PictureSavedState {
                return PictureSavedState(inData)
            }
        }

        var key: EntityKey? = null

        constructor(superState: Parcelable?) : super(superState)

        private constructor(input: Parcel) : super(input) {
            // Reads the key after the super state, mirroring the write order in writeToParcel.
            key = input.readParcelable(PictureSavedState::class.java.classLoader)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeParcelable(key, 0)
        }
    }

    /**
     * Adapter object to receive information on data set changes.
     */
    private inner class AdapterObserver : DataSetObserver() {

        override fun onInvalidated() {
            setCurrentPicture(null)
        }

        override fun onChanged() {
            // Re-selecting the same key recomputes the scroll and snaps after the data set
            // changes.
            setCurrentPicture(currentKey)
        }
    }

    /**
     * Used to dispatch touch gestures.
     */
    private val gestureDetector = GestureDetector(context, this)

    private val scrollRunner = ScrollRunner()

    /**
     * Remembers the widget direction.
     */
    private var direction = 0

    /**
     * The label text paint.
     */
    private val labelPaint: Paint

    /**
     * The adapter we render.
     */
    private lateinit var adapter: PictureAdapter

    /**
     * Receives change events from the adapter.
     */
    private var adapterObserver: DataSetObserver? = null

    /**
     * Single or double taps received before setOnDoubleTapListener throw, because this is
     * lateinit.
     */
    private lateinit var doubleTapListener: GestureDetector.OnDoubleTapListener

    /**
     * Stores the scroll position of the start edge of the widget.
     */
    private var scrollOffset = 0F

    /**
     * Set if a scroll update is received to mark if the scroller can be
     * considered to be stuck.
     */
    private var scrolling = false

    /**
     * The key of the effectively visible picture.
     */
    private var currentKey: EntityKey? = null

    /**
     * The main asset the widget is rendering.
     * Try not playing with this member unless absolutely necessary.
     */
    private var currentBitmap: Bitmap? = null

    /**
     * This is the job of the coroutine loading the matching image
     * bitmap of the current picture.
     */
    private var bitmapJob: Job? = null

    /**
     * The current picture if set.
     */
    val currentPicture: DomainModel.Picture?
        get() = currentElement?.getPicture()

    private val currentElement: PictureAdapter.PictureCell?
        get() {
            val ckey = currentKey ?: return null
            return adapter.findById(ckey)
        }

    /**
     * The area length in direction we use for layout and rendering.
     */
    private val majorLength: Float
        get() = if (direction == DIRECTION_HORIZONTAL) width.toFloat() else height.toFloat()

    /**
     * The cross length a direction we use for layout and rendering.
     */
    private val minorLength: Float
        get() = if (direction == DIRECTION_HORIZONTAL) height.toFloat() else width.toFloat()

    /**
     * The scroll that defines the image position.
     */
    val scroll
        get() = scrollOffset

    private fun setScroll(cell: PictureAdapter.PictureCell?) {
        if (cell != null) {
            // Centres the cell in the view: content position of the cell's centre minus half the
            // view length. A null cell leaves the scroll unchanged.
            val x = cell.getBound(direction) - cell.getScale(direction) / 2F
            scrollOffset = (minorLength * x).toInt() - majorLength / 2F
        }
    }

    /**
     * Loads the full bitmap of [picture] in the background.
     */
    private suspend fun loadBitmap(picture: DomainModel.Picture): Bitmap? =
            withContext(Dispatchers.Default) {
                PictureSupport.loadBitmap(context, picture)
            }

    /**
     * Spawns a coroutine that waits for the bitmap to load.
     */
    private fun loadPicture(pic: DomainModel.Picture) {
        // onDraw calls this on every frame. The guard starts a load only when no job exists or the
        // centred picture changed. Without it, the bitmap would be reloaded and recycled
        // repeatedly.
        if (bitmapJob == null || !ObjectUtils.equal(currentKey, pic.key)) {
            currentKey = pic.key
            releaseBitmap()

            // The coroutine runs on the main thread; only the decoding in loadBitmap runs in the
            // background, so the bitmap is stored and the redraw requested on the UI thread.
            bitmapJob = GlobalScope.launch(Dispatchers.Main) {
                currentBitmap = loadBitmap(pic)
                invalidate()
            }
        }
    }

    /**
     * Pick the currently centered picture and snap to it.
     */
    private fun pickAndSnap() {
        // Skipped while a fling or snap animation is running, so that motion is not interrupted.
        if (scrollRunner.scroller.isFinished) {
            snapToPicture()
        }
    }

    /**
     * Snap to the currently visible image.
     */
    private fun snapToPicture() {
        // The view centre in content pixels. A cell's end edge is getBounds * minorLength and its
        // width is getScale * minorLength. With minorLength 400, bounds 3.0 and scale 1.5, the
        // centre is 900. If viewCenter is 850, the view scrolls by 50.
        val viewCenter = scrollOffset + majorLength / 2F
        val pos = adapter.indexAt(viewCenter, minorLength, direction)
        GpsLog.debug("Scroll to position $viewCenter, index $pos (height $minorLength)")

        if (pos != -1) {
            val picked = adapter[pos]!!
            val center = minorLength * (picked.getBound(direction) - picked.getScale(direction) / 2F)
            val delta = Math.round(center - viewCenter)
            if (delta != 0) {
                scrollRunner.startScroll(delta)
            }
        }
    }

    /**
     * Render the cells starting with [first] at [index] until the visible
     * area is filled.
     */
    private fun drawCell(start: Float, first: PictureAdapter.PictureCell, index: Int, precache: Int, canvas: Canvas) {
        var pos = index
        var p: PictureAdapter.PictureCell? = first

        var left = start

        do {
            val cell = p!!
            val bitmap = currentBitmap
            // Only the cell whose key matches currentKey draws the full bitmap. Every other cell
            // draws its thumbnail with orientation 0.
            if (bitmap == null || !cell.matchesId(currentKey)) {
                val thumbnail = cell.getThumbnail()
                thumbnail?.apply {
                    drawBitmapRotated(left, this, 0, canvas)
                }

                // Only the cell at the view centre (index precache) triggers loading of its full
                // bitmap.
                if (pos == precache) {
                    loadPicture(cell.getPicture())
                }
            } else {
                drawBitmapRotated(left, bitmap, cell.orientation, canvas)
            }

            cell.getPicture().name?.also {
                if (direction == DIRECTION_HORIZONTAL) {
                    canvas.drawText(it, left + cell.inverseAspectRatio * minorLength / 2F,
                            height - 10F, labelPaint)
                } else {
                    // In vertical mode the label sits just inside the cell's end edge, one text
                    // size plus 10 px before it.
                    val baseline = left + cell.aspectRatio * minorLength - labelPaint.textSize - 10
                    canvas.drawText(it, width / 2F, baseline, labelPaint)
                }
            }

            // Keeps drawing while this cell's end edge lies within the view. The next cell starts
            // where this one ends.
            if (cell.getBound(direction) * minorLength - scrollOffset <= majorLength) {
                left += cell.getScale(direction) * minorLength
                pos++
                p = adapter[pos]
            } else {
                break
            }
        } while (p != null)
    }

    private val drawMatrix = Matrix()

    private fun drawBitmapRotated(start: Float, bitmap: Bitmap,
                                  orientation: Int, canvas: Canvas) {
        // Orientation counts quarter turns. After rotating, the translate moves the image back to
        // non-negative coordinates. The scale makes the rotated image's cross side fill
        // minorLength. For example, orientation 0, horizontal, an 800x600 bitmap and height 300
        // give a scale of 0.5.
        when (orientation) {
            0 -> {
                val scale = minorLength / minorSizeOf(bitmap)
                drawMatrix.setScale(scale, scale)
            }
            // A quarter turn swaps the sides, so the bitmap's major side becomes the cross side
            // and sets the scale.
            1 -> {
                val scale = minorLength / majorSizeOf(bitmap)
                drawMatrix.setRotate(90f)
                drawMatrix.postTranslate(bitmap.height.toFloat(), 0F)
                drawMatrix.postScale(scale, scale)
            }
            2 -> {
                val scale = minorLength / minorSizeOf(bitmap)
                drawMatrix.setRotate(180f)
                drawMatrix.postTranslate(bitmap.width.toFloat(), bitmap.height.toFloat())
                drawMatrix.postScale(scale, scale)
            }
            3 -> {
                val scale = minorLength / majorSizeOf(bitmap)
                drawMatrix.setRotate(-90f)
                drawMatrix.postTranslate(0F, bitmap.width.toFloat())
                drawMatrix.postScale(scale, scale)
            }
        }

        if (direction == DIRECTION_HORIZONTAL) {
            drawMatrix.postTranslate(start, 0F)
        } else {
            drawMatrix.postTranslate(0F, start)
        }

        canvas.drawBitmap(bitmap, drawMatrix, null)
    }

    private fun majorSizeOf(bitmap: Bitmap) =
            if (direction == DIRECTION_HORIZONTAL) bitmap.width.toFloat() else bitmap.height.toFloat()

    private fun minorSizeOf(bitmap: Bitmap) =
            if (direction == DIRECTION_HORIZONTAL) bitmap.height.toFloat() else bitmap.width.toFloat()

    private fun setScrollClamped(to: Int) {
        // The range is [-majorLength/2, contentLength - majorLength/2], so the first and last
        // pictures can reach the view centre. For example, width 1000 and contentLength 5000 give
        // [-500, 4500].
        val w = majorLength / 2
        val contentLength = adapter.getOffset(minorLength, direction)
        var x = to.toFloat()
        if (x < -w) {
            x = -w
        } else if (x >= contentLength - w) {
            x = contentLength - w
        }

        if (to.toFloat() != x) {
            // The target fell outside the range, so the scroller stops here without snapping. A
            // fling that hits either end ends at that edge.
            scrollRunner.stop(false)
        }

        scrollOffset = x
        invalidate()
    }

    /**
     * Stop the bitmap loader job if running and free the current bitmap.
     */
    private fun releaseBitmap() {
        bitmapJob?.also {
            it.cancel()
            bitmapJob = null
        }

        currentBitmap?.also {
            GpsLog.verbose("Recycling current image")
            it.recycle()
            currentBitmap = null
        }
    }

    override fun onDetachedFromWindow() {
        // Stops any pending frame posts after detach and frees the bitmap.
        removeCallbacks(scrollRunner)
        releaseBitmap()
        super.onDetachedFromWindow()
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        playSoundEffect(SoundEffectConstants.CLICK)
        return doubleTapListener.onDoubleTap(e)
    }

    override fun onDoubleTapEvent(e: MotionEvent) = doubleTapListener.onDoubleTapEvent(e)

    override fun onDown(e: MotionEvent): Boolean {
        // Touching the view stops a running fling without snapping. Returning true keeps the
        // detector receiving the gesture.
        scrollRunner.stop(false)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val rear = adapter.indexAt(scrollOffset, minorLength, direction)
        if (rear != -1) {
            val first = adapter[rear]!!
            // onDraw requires setAdapter to have been called first. The lateinit adapter throws
            // otherwise. rear is the cell under the start edge. Its start edge is (bounds - scale)
            // * minorLength, shifted into view coordinates.
            val left = (first.getBound(direction) - first.getScale(direction)) * minorLength - scrollOffset
            val center = scrollOffset + majorLength/2F
            // The cell under the view centre is the one whose full bitmap gets loaded.
            val front = adapter.indexAt(center, minorLength, direction)
            drawCell(left, first, rear, front, canvas)
        }
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val flingX = if (direction == DIRECTION_HORIZONTAL) velocityX else velocityY

        // Negated because the scroll offset grows opposite to finger motion.
        scrollRunner.startFling((-flingX).toInt())
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Each layout re-centres the current picture, because the scroll depends on width and
        // height.
        setScroll(currentElement)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast assumes the state came from onSaveInstanceState of this class.
        val savedState = state as PictureSavedState
        super.onRestoreInstanceState(savedState.superState)

        setCurrentPicture(savedState.key)
        // The layout pass runs setScroll again with the real view size.
        requestLayout()
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = PictureSavedState(superState)
        savedState.key = currentKey
        return savedState
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val scrollDelta = if (direction == DIRECTION_HORIZONTAL) distanceX else distanceY
        // GestureDetector reports the previous position minus the current one, so adding it moves
        // the content with the finger.
        setScrollClamped((scrollOffset + scrollDelta).toInt())
        return true
    }

    override fun onShowPress(e: MotionEvent) {}

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        playSoundEffect(SoundEffectConstants.CLICK)
        return doubleTapListener.onSingleTapConfirmed(e)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = gestureDetector.onTouchEvent(event)
        if (!handled) {
            val action = event.actionMasked
            // A drag the detector did not finish as a fling snaps on release or cancel.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pickAndSnap()
            }

            return super.onTouchEvent(event)
        }

        return true
    }

    fun setAdapter(adapter: PictureAdapter) {
        adapterObserver?.also { this.adapter.unregisterObserver(it) }
        this.adapter = adapter
        val observer = AdapterObserver()
        adapter.registerObserver(observer)
        adapterObserver = observer
    }

    fun setCurrentPicture(key: EntityKey?) {
        currentKey = key
        // Releasing first keeps the previous picture's bitmap from being drawn for the new key.
        releaseBitmap()
        key?.also {
            setScroll(adapter.findById(it))
        }
        invalidate()
        snapToPicture()
    }

    /**
     * Sets the listener that receives the tap events.
     */
    fun setOnDoubleTapListener(listener: GestureDetector.OnDoubleTapListener) {
        doubleTapListener = listener
    }

    /**
     * Find the picture at position [x],[y].
     */
    fun pictureAt(x: Float, y: Float): DomainModel.Picture? {
        // Converts the view coordinate along the scroll direction into a content position.
        val position = scrollOffset + if (direction == DIRECTION_HORIZONTAL) x else y
        val pos = adapter.indexAt(position, minorLength, direction)
        return if (pos >= 0) {
            adapter[pos]?.getPicture()
        } else {
            null
        }
    }

    override fun onLongPress(e: MotionEvent) {}

    init {
        val a = context.theme.obtainStyledAttributes(
                attributeSet, GpsResources.Styleable.ImageFlingView, 0, 0)
        // Defaults to DIRECTION_HORIZONTAL. The typed array is recycled even if reading fails.
        direction = try {
            a.getInt(GpsResources.Styleable.ImageFlingView_direction, DIRECTION_HORIZONTAL)
        } finally {
            a.recycle()
        }
        gestureDetector.setIsLongpressEnabled(true)
        val scaleFactor = context.resources.displayMetrics.density
        labelPaint = PaintBuilder()
                .withTextSize(LABEL_TEXT_SIZE * scaleFactor)
                .withAntiAliasOn()
                .withColor(Color.WHITE)
                .withShadow(1F, 2F, 2F, Color.GRAY)
                .withTextAlign(Paint.Align.CENTER).paint
    }
}
