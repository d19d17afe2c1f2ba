/*
 * Custom view that draws a pressed or released background drawable and, inside it, an optional
 * icon scaled to keep its aspect ratio. Its size is fixed to the up drawable's intrinsic size plus
 * padding, ignoring the measure specs. A touch down marks it pressed, flips the on state only when
 * both on and off icons exist, and reports to the PressHandler; up or cancel reports the release.
 * A handler must be set before an enabled button is touched, because both calls dereference it
 * with !!.
 */
package com.dranoria.compass

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dranoria.GpsResources

class CompassButton : View {

    interface PressHandler {
        fun onStateChanged(on: Boolean)
        fun onReleased()
    }

    private val upIcon = context.resources.getDrawable(GpsResources.Drawable2.button_up)
    private val downIcon = context.resources.getDrawable(GpsResources.Drawable2.button_down)
    private val bounds = Rect()
    private var pressed = false
    private var on = false
    private var iconOn: Drawable? = null
    private var iconOff: Drawable? = null
    /**
     * With a black multiplier the icon's own colors drop out and only the added gray-blue remains,
     * while alpha is kept, so a disabled icon shows as a flat silhouette.
     */
    private val disabledFilter = LightingColorFilter(Color.BLACK, Color.argb(0, 140, 140, 180))
    private val iconInset: Float
    private var pressHandler: PressHandler? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        upIcon.setBounds(0, 0, upIcon.intrinsicWidth, upIcon.intrinsicHeight)
        downIcon.setBounds(0, 0, downIcon.intrinsicWidth, downIcon.intrinsicHeight)
        // The icon margin is 30% of the up drawable's width, so a 60px drawable leaves 18px on
        // each side.
        iconInset = upIcon.intrinsicWidth * 30 / 100f
        val a = context.obtainStyledAttributes(attrs, GpsResources.Styleable.CompassButton)
        contentDescription = a.getString(GpsResources.Styleable.CompassButton_contentDescription)
        val iconOnId = a.getResourceId(GpsResources.Styleable.CompassButton_iconOn, -1)
        if (iconOnId != -1) {
            iconOn = context.resources.getDrawable(iconOnId)
        }
        val iconOffId = a.getResourceId(GpsResources.Styleable.CompassButton_iconOff, -1)
        if (iconOffId != -1) {
            iconOff = context.resources.getDrawable(iconOffId)
        }
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // The shared bounds rect is reset each frame because the inset calls below shrink it in
        // place.
        bounds.set(
            paddingLeft,
            paddingTop,
            paddingLeft + upIcon.intrinsicWidth,
            paddingTop + upIcon.intrinsicHeight
        )
        val p = if (pressed) downIcon else upIcon
        p.bounds = bounds
        p.draw(canvas)
        var bmp = iconOn
        // The "off" icon is only shown when one is set and the button is off
        if (bmp != null && iconOff != null && !on) {
            bmp = iconOff
        }
        if (bmp != null) {
            bounds.inset(iconInset.toInt(), iconInset.toInt())
            val ar = bmp.intrinsicWidth.toFloat() / bmp.intrinsicHeight
            // Letterbox to the icon's aspect ratio: a 24x24 box with a 40x20 icon (ar 2) loses 6px
            // top and bottom, giving 24x12.
            if (ar > 1) {
                val d = (bounds.height() - bounds.width() / ar) / 2
                bounds.inset(0, d.toInt())
            } else {
                val d = (bounds.width() - bounds.height() * ar) / 2
                bounds.inset(d.toInt(), 0)
            }
            bmp.bounds = bounds
            if (!isEnabled) {
                bmp.colorFilter = disabledFilter
            } else {
                bmp.colorFilter = null
            }
            bmp.draw(canvas)
        }

        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            upIcon.intrinsicWidth + paddingLeft + paddingRight,
            upIcon.intrinsicHeight + paddingTop + paddingBottom
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnabled) {
            val action = event.actionMasked
            if (action == MotionEvent.ACTION_DOWN) {
                pressed = true
                // With a single icon the state never toggles, so on stays whatever setOn last set.
                if (iconOn != null && iconOff != null) {
                    on = !on
                }
                pressHandler!!.onStateChanged(on)
                invalidate()
                return true
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pressHandler!!.onReleased()
                pressed = false
                invalidate()
                return true
            } else {
                return super.onTouchEvent(event)
            }
        } else {
            return super.onTouchEvent(event)
        }
    }

    /**
     * Only sets the on icon and does not redraw.
     */
    fun setIcon(icon: Drawable?) {
        iconOn = icon
    }

    /**
     * Redraws but does not notify the PressHandler.
     */
    fun setOn(value: Boolean) {
        this.on = value
        invalidate()
    }

    fun setPressHandler(handler: PressHandler) {
        this.pressHandler = handler
    }
}
