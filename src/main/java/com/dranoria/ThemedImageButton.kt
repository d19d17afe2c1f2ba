/*
 * Image button that reads a tint colour from the ThemedImageButton styleable, defaulting to blue,
 * and applies it to its image with an SRC_ATOP colour filter. setAlertColor swaps that tint for
 * red and back again.
 */
package com.dranoria

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.dranoria.GpsResources

class ThemedImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = android.R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyle) {

    private val mTintColor: Int

    init {
        val array = context.theme.obtainStyledAttributes(
            attrs,
            com.dranoria.R.styleable.ThemedImageButton,
            defStyle,
            GpsResources.Style2.ThemedImageButtonStyle
        )
        mTintColor = array.getColor(
            com.dranoria.R.styleable.ThemedImageButton_android_color,
            Color.BLUE
        )
        // SRC_ATOP keeps the image's alpha and replaces its colour, so the icon keeps its shape
        // and takes on the tint.
        setColorFilter(mTintColor, PorterDuff.Mode.SRC_ATOP)
        array.recycle()
    }

    fun applyTint() {
        setColorFilter(mTintColor, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Red uses setColorFilter's default mode, and false restores the stored theme tint.
     */
    fun setAlertColor(alertColor: Boolean) {
        if (alertColor) {
            setColorFilter(Color.RED)
        } else {
            applyTint()
        }
    }
}
