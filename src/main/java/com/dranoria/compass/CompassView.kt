/*
 * Composes the compass from stacked bitmap layers, drawn in a fixed back-to-front order on each
 * onDraw. The device Orientation arrives through setOrientation and is combined with the
 * declination and tracking-angle data values to turn the dial, the needle and the route-target
 * marker. Dragging a finger around the center rewrites the tracking angle unless the view is
 * locked; while it is locked, each setOrientation copies the device azimuth into the tracking
 * angle instead. Preference listening is registered on attach and released on detach, when the
 * layers are also recycled.
 */
package com.dranoria.compass

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.LevelListDrawable
import android.location.Location
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.dranoria.DataKeys
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.Preferences
import com.dranoria.format.TextViewOutput
import com.lanlenex.codegen.AbsPreferenceContainer
import com.lanlenex.codegen.PreferenceChangeListener
import com.lanlenex.codegen.Registration
import com.lanlenex.codegen.preferencesFromView
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.Expression
import com.lanlenex.ninja.RootExpression
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.Orientation
import kotlin.math.atan2

class CompassView : LayerView, PreferenceChangeListener {

    private val orientation = Orientation()
    private var location: Location? = null

    private val bottomLayer = BottomLayer(this)
    private val rose = MarineDiscLayer(this)
    private val needle = StdDiscLayer(this)
    private val natoNeedle = MilsDiscLayer(this)
    private val chassis = ChassisLayer(this)
    private val roseRing = ScaleLayer(this)
    private val natoRose = MilsScaleLayer(this)
    private val centerCover = MarineVesselLayer(this)
    private val needleCover = StdVesselLayer(this)
    private val target = NeedleLayer(this)
    /**
     * The level picks the calibration image; its bounds are set in onSizeChanged and its level in
     * onDraw.
     */
    private val calibrationDrawable = context.resources.getDrawable(GpsResources.Drawable2.calibration) as LevelListDrawable

    private var locked = false
    private var natoMils = false
    private var trueNorth = false
    private var showNeedle = false

    private val displayedOrientation = Orientation()
    private val northOrientation = Orientation()
    private var dragOffset = 0f
    private var pointerId = 0
    private var toast: Toast? = null

    private val prefsDelegate = preferencesFromView()
    private val prefs: Preferences
        get() = prefsDelegate.value

    private var registration: Registration = AbsPreferenceContainer.NO_REGISTRATION

    private val azimuthExpr: RootExpression<Float>
    private val declinationExpr: Expression<Float>
    private val targetExpr: Expression<com.lanlenex.ninja.expr.Expression>

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @Suppress("UNCHECKED_CAST")
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Cast to RootExpression because the tracking angle is written back on drag and while
        // locked.
        azimuthExpr = DataKeys.trackingAngle.toExpression() as RootExpression<Float>
        declinationExpr = DataKeys.declination.toExpression()
        targetExpr = DataKeys.route.toExpression()

        addLayer(bottomLayer)
        addLayer(rose)
        addLayer(needle)
        addLayer(natoNeedle)
        addLayer(chassis)
        addLayer(roseRing)
        addLayer(natoRose)
        addLayer(centerCover)
        addLayer(needleCover)
        addLayer(target)
        refreshPrefs()
    }

    /**
     * Angle in degrees, in (-180, 180], of the vector from the touch point to the center: a touch
     * 100px left of center gives 0, and one 100px above gives 90.
     */
    private fun angleTo(x: Float, y: Float): Float {
        val cx = (width / 2).toDouble() - x
        val cy = (height / 2).toDouble() - y
        return (atan2(cy, cx) * 180 / Math.PI).toFloat()
    }

    /**
     * Layers are only recycled when needle visibility actually changes.
     */
    private fun refreshPrefs() {
        with (prefs) {
            // natoMils is true only for the exact angularUnit string nato_mils; every other unit
            // uses the degree layers.
            natoMils = "nato_mils" == angularUnit
            trueNorth = compassTrueNorth
            val sn = compassShowNeedle
            if (showNeedle != sn) {
                showNeedle = sn
                recycleLayers()
            }
        }
        invalidate()
    }

    private fun showAzimuthToast() {
        // The toast is built once and reused while a touch lasts; ACTION_UP or ACTION_CANCEL
        // cancels and clears it, so the next touch inflates a new one.
        if (toast == null) {
            val view = LayoutInflater.from(context).inflate(GpsResources.Layout2.compass_toast,
                    findViewById<ViewGroup>(GpsResources.Id.toast_layout_root))
            toast = Toast(context).apply {
                setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                duration = Toast.LENGTH_SHORT
                this.view = view
            }
        }
        // Name and bearing text are refreshed on every call, so repeated calls during a drag track
        // the current angle.
        val azimuth = azimuthExpr()
        val s = CoordinateFormatter.getInstance(context).azimuthName(azimuth)
        toast!!.view!!.findViewById<TextView>(GpsResources.Id.azimuth_name)!!.text = s
        toast!!.view!!.findViewById<TextView>(GpsResources.Id.azimuth_angle).apply {
            DranoRia.getInstance().measureFormatter().writeBearing(TextViewOutput(this), azimuth, 0)
        }
        toast!!.show()
    }

    override fun onPreferenceChanged(prefs: Preferences, key: String) {
        refreshPrefs()
    }

    fun lock() {
        locked = true
    }

    fun unlock() {
        locked = false
        // Unlocking shows the current tracking angle at once.
        showAzimuthToast()
    }

    override fun onAttachedToWindow() {
        registration = prefs.registerChangeListener(this)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        registration.release()
        recycleLayers()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // Work on copies so the declination adjustments below never alter the stored device
        // orientation; northOrientation always adds declination, while the dial adds it for true
        // north and subtracts it otherwise.
        displayedOrientation.copyFrom(orientation)
        northOrientation.copyFrom(displayedOrientation)

        val declination = declinationExpr()

        northOrientation.addAzimuth(declination)
        if (trueNorth) {
            displayedOrientation.addAzimuth(declination)
        } else {
            displayedOrientation.subtractAzimuth(declination)
        }

        bottomLayer.draw(canvas)
        val azimuth = azimuthExpr()
        // The needle or rose angle is the tracking angle relative to north, normalized to signed
        // degrees: tracking 90 with north at 30 gives 60.
        val ang = CoordinateFormatter.normalizeSignedDegrees(-northOrientation.azimuth + azimuth)
        if (showNeedle) {
            if (natoMils) {
                natoNeedle.draw(canvas, ang)
            } else {
                needle.draw(canvas, ang)
            }
        } else {
            rose.draw(canvas, ang)
        }
        // Later layers paint over earlier ones, so the chassis, scale, target, calibration icon
        // and cover stack on top of the disc.
        chassis.draw(canvas)
        if (natoMils) {
            natoRose.draw(canvas, -displayedOrientation.azimuth)
        } else {
            roseRing.draw(canvas, -displayedOrientation.azimuth)
        }
        // A missing route target or location just skips the marker; unavailable data is reported
        // and drawing goes on.
        val expr = targetExpr.value
        try {
            val node = expr.target
            val loc = location
            if (null != node && null != loc) {
                // The marker angle is the bearing from the current location to the target,
                // relative to north.
                target.draw(canvas, loc.bearingTo(node.location) - northOrientation.azimuth)
            }
        } catch (e: DataUnavailableException) {
            DranoRia.reportError(e)
        }
        // Maps the sensors value 0, 4, 8 or 12 to level 3, 2, 1 or 0; any other value throws out
        // of onDraw.
        val level = when (orientation.sensors) {
            0 -> 3
            4 -> 2
            8 -> 1
            12 -> 0
            else -> throw IllegalArgumentException()
        }
        calibrationDrawable.level = level
        calibrationDrawable.draw(canvas)

        // The cover is drawn last so it stays above every rotating layer.
        if (showNeedle) {
            needleCover.draw(canvas)
        } else {
            centerCover.draw(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Integer math: w = 360 gives f = 40 and dh = 20, and with h = 500 the 40x20 calibration
        // box sits at x = 160, y = 336.
        val f = w / 18 * 2
        val dh = f / 2
        val binR = Rect()
        binR.set(0, 0, f, dh)
        binR.offsetTo((w - binR.width()) / 2, ((h - binR.height()) * 0.7f).toInt())
        calibrationDrawable.level = 2
        calibrationDrawable.bounds = binR

        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Only this pointer's id is kept, so extra fingers are ignored until the next
                // down.
                pointerId = event.getPointerId(event.actionIndex)
                run {
                    val index = event.findPointerIndex(pointerId)
                    if (index >= 0) {
                        val a = azimuthExpr()

                        // The offset keeps the dial from jumping: tracking 100 with a touch angle
                        // of 30 gives 70, and moving the finger to 50 then sets 120.
                        dragOffset = a - angleTo(event.getX(index), event.getY(index))
                        showAzimuthToast()
                    }
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // While locked, moves are consumed but the angle is left to setOrientation.
                if (!locked) {
                    val index = event.findPointerIndex(pointerId)
                    if (index >= 0) {
                        val c = angleTo(event.getX(index), event.getY(index))
                        azimuthExpr.value = CoordinateFormatter.normalizeAngle360(dragOffset + c)
                        invalidate()
                        showAzimuthToast()
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                toast?.run {
                    cancel()
                    toast = null
                }
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * Stored for the next onDraw; no redraw is requested here.
     */
    fun setLocation(location: Location?) {
        this.location = location
    }

    fun setOrientation(orientation: Orientation?) {
        this.orientation.copyFrom(orientation)
        // While locked, the tracking angle follows the device azimuth plus declination, wrapped by
        // normalizeAngle360.
        if (locked) {
            val adjusted = Orientation(orientation)
            adjusted.addAzimuth(declinationExpr())
            azimuthExpr.value = CoordinateFormatter.normalizeAngle360(adjusted.azimuth)
        }
        invalidate()
    }

    companion object {
        private val TAG = CompassView::class.java.simpleName
    }

}
