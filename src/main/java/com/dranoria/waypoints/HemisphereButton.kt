package com.dranoria.waypoints

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.dranoria.R

/**
 * Shows the hemisphere of a coordinate: primarySrc for north or east (sign 1), secondarySrc for
 * south or west (sign -1). A click flips the hemisphere.
 */
class HemisphereButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs) {

    private val primary: Drawable?
    private val secondary: Drawable?

    /**
     * 1 for north or east, -1 for south or west.
     */
    var sign: Int = 1
        private set

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.HemisphereButton)
        try {
            primary = a.getDrawable(R.styleable.HemisphereButton_primarySrc)
            secondary = a.getDrawable(R.styleable.HemisphereButton_secondarySrc)
        } finally {
            a.recycle()
        }
        setOnClickListener { applySign(-sign) }
        applySign(sign)
    }

    /**
     * Takes the hemisphere from the sign of angle; 0 counts as north or east.
     */
    fun setAngle(angle: Double) {
        applySign(if (angle < 0) -1 else 1)
    }

    private fun applySign(value: Int) {
        sign = value
        val drawable = if (value < 0) secondary else primary
        if (drawable != null) {
            setImageDrawable(drawable)
        }
    }
}
