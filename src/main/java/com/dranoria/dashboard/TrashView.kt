/*
 * Drop target that draws a single icon at its intrinsic size. It tints the icon with the normal
 * color, or with the accent color while a draggable is over it. Colors and icon come from styled
 * attributes, with TrashViewStyle as the default style. DraggableView checks for this type to
 * switch into its trash state.
 */
package com.dranoria.dashboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LightingColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.dranoria.GpsResources
import com.lanlenex.dnd.Draggable
import com.lanlenex.dnd.DropTarget

class TrashView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs),
    DropTarget {

    private val normalColor: Int
    private val normalFilter: ColorFilter
    private val accentColor: Int
    private val hotFilter: ColorFilter
    private val icon: Drawable
    private var hot: Boolean = false

    init {

        val array = context.theme.obtainStyledAttributes(
            attrs,
            GpsResources.Styleable.TrashView,
            0,
            GpsResources.Style2.TrashViewStyle
        )
        try {
            normalColor = array.getColor(GpsResources.Styleable.TrashView_android_color, Color.WHITE)
            // Black as the multiplier zeroes every channel and the added color replaces it, so
            // each icon pixel draws in normalColor with only its own alpha kept; hotFilter does
            // the same with the accent.
            normalFilter = LightingColorFilter(Color.BLACK, normalColor)

            accentColor = array.getColor(GpsResources.Styleable.TrashView_colorAccent, Color.WHITE)
            hotFilter = LightingColorFilter(Color.BLACK, accentColor)

            icon = array.getDrawable(GpsResources.Styleable.TrashView_android_icon)!!
        } finally {
            // Recycled in finally so the TypedArray is returned even when the icon lookup throws.
            array.recycle()
        }

        // The icon is anchored at the view's origin, matching the size reported by onMeasure.
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
    }

    private fun setHot(hot: Boolean) {
        this.hot = hot
        icon.colorFilter = if (hot) hotFilter else normalFilter
        invalidate()
    }

    override fun onExit(source: Draggable) {
        setHot(false)
    }

    override fun onEnter(source: Draggable): Boolean {
        setHot(true)
        return true
    }

    fun isHot(): Boolean {
        return hot
    }

    override fun onDraw(canvas: Canvas) {
        icon.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored, so the view is always exactly the icon's intrinsic size.
        setMeasuredDimension(icon.intrinsicWidth, icon.intrinsicHeight)
    }
}
