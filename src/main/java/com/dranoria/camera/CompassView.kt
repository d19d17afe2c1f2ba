/*
 * Draws a horizontal compass strip: a wide scale image, in degrees or NATO mils according to the
 * angular-unit preference, is shifted sideways by the azimuth, clipped to a rounded inner
 * rectangle and covered by a fixed frame. setOrientation feeds the azimuth and requests a redraw,
 * and while the view is attached each preference change reloads the scale image. Every draw is
 * composed in an offscreen bitmap the size of the frame and then copied to the screen.
 */
package com.dranoria.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.dranoria.GpsResources
import com.dranoria.Preferences
import com.lanlenex.codegen.AbsPreferenceContainer
import com.lanlenex.codegen.PreferenceChangeListener
import com.lanlenex.codegen.Registration
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.Orientation

/**
 * A view to show a horizontal compass.
 * Displays a scrolling compass image.
 */
class CompassView(context: Context, set: AttributeSet?) : View(context, set), PreferenceChangeListener {
	private val orientation = Orientation()

	private val preferences: Preferences = AbsPreferenceContainer.newInstance(getContext())
	private var registration: Registration = AbsPreferenceContainer.NO_REGISTRATION
	private var natoMils = false


	private val frame: Drawable

	/**
	 * The overlay to draw.
	 * A scale image in degrees or in NATO mils, depending on the angular unit.
	 */
	private var frameOverlay: Drawable? = null

	/**
	 * The buffer the compass is rendered into.
	 */
	private val buffer: Bitmap

	private val clipPath: Path

	/**
	 * Horizontal pixels of the scale image per unit of angle.
	 */
	private val scale: Float

	private val border: Float

	private val radius: Float

	private val cornerRadius: Float

	init {
		loadScale()

		val res = context.getResources()
		frame = ResourcesCompat.getDrawable(res, GpsResources.Drawable2.horz_frame, null)!!
		frame.setBounds(0, 0, frame.intrinsicWidth, frame.intrinsicHeight)

		// With density 2, border is 4 px and radius 20 px.
		val densityFactor = context.getResources().getDisplayMetrics().density
		border = BORDER_DP * densityFactor
		radius = RADIUS_DP * densityFactor
		cornerRadius = radius

		buffer = Bitmap.createBitmap(frame.intrinsicWidth, frame.intrinsicHeight, Bitmap.Config.ARGB_8888)
		clipPath = Path().apply {
			// Insets the clip by the border, so the scrolling scale stays inside the frame's edge.
			addRoundRect(RectF(border, border, frame.intrinsicWidth - border, frame.intrinsicHeight - border), cornerRadius, cornerRadius, Path.Direction.CW)

		}

		// Computed once from the overlay loaded at construction; dividing by 720 treats the image
		// as two full turns, so an image 1440 px wide gives 2 px per unit.
		scale = frameOverlay!!.intrinsicWidth / 720f
	}

	private fun loadScale() {
		natoMils = "nato_mils" == preferences.getAngularUnit()
		frameOverlay = ResourcesCompat.getDrawable(getContext().getResources(), if (natoMils) GpsResources.Drawable2.horz_mils_scale else GpsResources.Drawable2.horz_scale, null)?.also {
			it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
			it.setAlpha(200)
		}
		invalidate()
	}

	override fun onPreferenceChanged(prefs: Preferences, key: String) {
		// Any preference change reloads the overlay, not only a change of angular unit.
		loadScale()
	}

	override fun onAttachedToWindow() {
		registration = preferences.registerChangeListener(this)

		super.onAttachedToWindow()
	}

	override fun onDetachedFromWindow() {
		registration.release()

		super.onDetachedFromWindow()
	}

	override fun onDraw(canvas: Canvas) {
		// Adding 360 lands in the middle of the two-turn image; with scale 2, frame width 400 and
		// azimuth 0, shift is 2*360 - 200 = 520, so the image point 720 px in sits at the frame's
		// centre.
		val shift = scale * (360 + CoordinateFormatter.normalizeSignedDegrees(orientation.azimuth)) - frame.intrinsicWidth / 2

		val cv = Canvas(buffer)
		cv.drawColor(Color.TRANSPARENT)

		cv.save()
		cv.clipPath(clipPath)
		cv.translate(-shift, 0.0f)
		frameOverlay!!.draw(cv)
		cv.restore()

		// Drawn after the clipped scale so the frame lies on top of it.
		frame.draw(cv)

		canvas.drawBitmap(buffer, 0f, 0f, null)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// Ignores the parent's constraints; the view is always the frame's intrinsic size, which
		// matches the buffer.
		setMeasuredDimension(frame.intrinsicWidth, frame.intrinsicHeight)
	}

	fun setOrientation(orientation: Orientation?) {
		// Copies into the view's own Orientation, so the caller may reuse its object.
		this.orientation.copyFrom(orientation)
		invalidate()
	}

	companion object {
		private const val RADIUS_DP = 10

		private const val BORDER_DP = 2
	}
}
