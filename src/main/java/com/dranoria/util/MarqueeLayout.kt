/*
 * Splits its height between two children: child 0 (the marquee) sits on top and child 1 (the
 * content) fills the rest. dividerFraction is the marquee's share of the height. collapse and
 * expand animate it through the "dividerFraction" property, which calls setDividerFraction, and
 * each change requests a new layout. expand reads marqueeHeight, which only onMeasure sets, so it
 * needs at least one measure pass first.
 */
package com.dranoria.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dranoria.GpsResources
import kotlin.math.min

class MarqueeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.dranoria.R.attr.marqueeHeaderStyle,
) : ViewGroup(context, attrs, defStyleAttr) {

    private var dividerFraction: Float = 0.0f

    /**
     * Stays -1 until the first measure pass.
     */
    private var marqueeHeight = -1

    private val marqueeView: View
        get() = getChildAt(0)

    private val contentView: View
        get() = getChildAt(1)

    fun collapse() {
        val animator = ObjectAnimator.ofFloat(this, "dividerFraction", dividerFraction, 0f)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The marquee is hidden only once the fraction has reached 0, so it stays visible
                // while it shrinks.
                marqueeView.visibility = View.GONE
            }
        })
        animator.duration = 300
        animator.start()
    }

    fun expand() {
        // The target is the marquee's measured share, capped at MAX_FRACTION. With a height of
        // 1000, a 200 px marquee gives 0.2, while an 800 px marquee gives 0.8, which is capped to
        // 0.5.
        val target = min(marqueeHeight.toFloat() / height, MAX_FRACTION)
        marqueeView.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(this, "dividerFraction", dividerFraction, target)
        animator.duration = 300
        animator.start()
    }

    fun toggle() {
        // Any fraction above 0, including one part-way through an animation, counts as expanded.
        if (dividerFraction > 0) {
            collapse()
        } else {
            expand()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val height = b - t
        // With a height of 1000 and a fraction of 0.2, the marquee takes 0..200 and the content
        // takes 200..1000.
        val f = (height * dividerFraction).toInt()
        marqueeView.layout(0, 0, r - l, f)
        contentView.layout(0, f, r - l, height)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // With an exact height, AT_MOST lets the marquee report its own wrapped height, which
            // expand uses. The content is measured with the full height even though its layout may
            // be shorter.
            val topSpec =
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST)
            marqueeView.measure(widthMeasureSpec, topSpec)
            marqueeHeight = marqueeView.measuredHeight
            contentView.measure(widthMeasureSpec, heightMeasureSpec)
        } else {
            marqueeView.measure(widthMeasureSpec, heightMeasureSpec)
            marqueeHeight = marqueeView.measuredHeight
            contentView.measure(widthMeasureSpec, heightMeasureSpec)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // Called by the animators through the "dividerFraction" property.
    fun setDividerFraction(fraction: Float) {
        dividerFraction = fraction
        // Each animation frame lands here, and requestLayout makes onLayout move the split.
        requestLayout()
    }

    companion object {

        const val MAX_FRACTION = .5f

    }

}
