/*
 * Button that reads a tint colour from the ThemedButton styleable, defaulting to blue, and applies
 * it to each compound drawable with an SRC_ATOP colour filter.
 */
package com.dranoria

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.dranoria.GpsResources

class ThemedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyle) {

    private var mTintColor: Int = 0

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            com.dranoria.R.styleable.ThemedButton,
            defStyle,
            GpsResources.Style2.ThemedButtonStyle
        ).apply {
            mTintColor = getColor(com.dranoria.R.styleable.ThemedButton_android_color, Color.BLUE)
            compoundDrawables.forEach {
                // Null slots in compoundDrawables are skipped by the safe call in applyTint.
                applyTint(it)
            }
        }
    }

    private fun applyTint(drawable: Drawable?) {
        // Mutating first gives this drawable its own state, so the filter does not tint other
        // views that share the same drawable resource.
        drawable?.mutate()?.setColorFilter(mTintColor, PorterDuff.Mode.SRC_ATOP)
    }
}
