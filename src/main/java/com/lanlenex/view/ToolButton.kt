/*
 * Draws one drawable inset by the view's padding, over a FadeDrawable background that fades in on
 * touch down and out on up or cancel, for clickable views only. The image comes from the
 * android:src attribute at construction or from setImageResource later. Unless both measure specs
 * are exact, the size is the image's intrinsic size plus padding. An image must therefore be set
 * before the first measure or draw.
 */
package com.lanlenex.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.dranoria.GpsResources

/**
 * Button with custom drawable content that shows a pressed background
 * on touch.
 */
open class ToolButton : View {

    private var image: Drawable? = null

    private val pressBackground: FadeDrawable

    /**
     * @param context context to create with.
     * @param attrs   optional attributes to use.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val drawable = ResourcesCompat.getDrawable(context.resources, GpsResources.Drawable2.ic_btn_down, null)

        pressBackground = FadeDrawable(drawable)
        setBackground(pressBackground)
        val a = context.obtainStyledAttributes(attrs, GpsResources.Styleable.ToolButton)
        val id = a.getResourceId(GpsResources.Styleable.ToolButton_android_src, -1)
        // getResourceId returns -1 when android:src is absent, and then no image is set here.
        if (id != -1) {
            setImageResource(id)
        }
        // The TypedArray is recycled only after the attribute has been read.
        a.recycle()

    }

    override fun onDraw(canvas: Canvas) {
        // Bounds are recomputed on every draw, so the image fills the padded area. For example, a
        // 48x48 view with 4px padding draws it from 4 to 44.
        this.image!!.setBounds(
            paddingLeft,
            paddingTop,
            width - paddingRight,
            height - paddingBottom
        )
        this.image!!.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSpecSize, heightSpecSize)
        } else {
            // Any other mode pair, AT_MOST included, gets this size. For example, a 24px icon with
            // 8px padding on each side measures 40.
            val desiredWidth = image!!.intrinsicWidth + paddingLeft + paddingRight
            val desiredHeight = image!!.intrinsicHeight + paddingTop + paddingBottom
            setMeasuredDimension(desiredWidth, desiredHeight)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The press background always covers the full view, ignoring padding.
        pressBackground.setBounds(0, 0, w, h)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (isClickable) {
                pressBackground.fadeIn()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isClickable) {
                pressBackground.fadeOut()
            }
        }
        // The superclass still handles every event, so clicks and listeners work as usual.
        return super.onTouchEvent(event)
    }

    protected fun setImageDrawable(d: Drawable) {
        // The identity check skips an invalidate when the same drawable is set again.
        if (image !== d) {
            image = d
            invalidate()
        }
    }

    fun setImageResource(resId: Int) {
        val drawable = ResourcesCompat.getDrawable(context.resources, resId, null)
        // An unresolved resource is ignored and the previous image stays.
        if (drawable != null) {
            setImageDrawable(drawable)
        }
    }

}
