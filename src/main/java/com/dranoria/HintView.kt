/*
 * Custom ViewGroup that shows a hint message with an optional button and progress bar from an
 * inflated layout. The binding is inflated lazily and attached as this view's only child, and
 * measure and layout pass straight through to its container. Setting a message makes the view
 * visible, and hide sets it to GONE.
 */
package com.dranoria

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.HintBinding

class HintView(
    context: Context?, attrs: AttributeSet?
) : ViewGroup(context, attrs) {

    /**
     * The first access, whether from a setter or from measuring, inflates the layout; passing
     * attachToRoot true adds it as a child of this view.
     */
    private val binding: HintBinding by lazy {
        inflateBinding(getContext(), this)
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * Clearing the listener keeps a hidden button from holding a callback.
     */
    fun hideButton() {
        val btn = binding.submit
        btn.visibility = GONE
        btn.setOnClickListener(null)
    }

    /**
     * Wraps the lambda in an OnClickListener for the overload below.
     */
    fun setButton(label: Int, callback: () -> Unit) {
        setButton(label, OnClickListener { callback() })
    }

    fun setButton(label: Int, listener: OnClickListener) {
        val btn = binding.submit
        btn.setText(label)
        btn.visibility = View.VISIBLE
        btn.setOnClickListener(listener)
    }

    fun setButtonLabel(label: CharSequence?, callback: () -> Unit) {
        setButtonLabel(label, OnClickListener { callback() })
    }

    fun setButtonLabel(label: CharSequence?, listener: OnClickListener) {
        val btn = binding.submit
        btn.text = label
        btn.visibility = View.VISIBLE
        btn.setOnClickListener(listener)
    }

    /**
     * Switches the bar to determinate mode, then sets the progress before the maximum.
     */
    fun setProgressValue(percent: Int, total: Int) {
        val bar = binding.progress
        bar.visibility = View.VISIBLE
        bar.isIndeterminate = false
        bar.progress = percent
        bar.max = total
    }

    fun setMessage(resId: Int) {
        setMessageText(context.getText(resId))
    }

    fun setMessageText(text: CharSequence?) {
        visibility = View.VISIBLE
        binding.hintText.text = text
        // Asks for a new layout because the new text may change the view's size.
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val view = binding.container
        // The child's coordinates are relative to this view, so the container fills it from 0,0 to
        // width r-l and height b-t.
        view.layout(0, 0, r - l, b - t)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        binding.container.measure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            binding.container.measuredWidth,
            binding.container.measuredHeight
        )
    }

    /**
     * Only toggles visibility; the bar always shows indeterminate progress.
     */
    fun setProgress(enabled: Boolean) {
        val bar = binding.progress
        bar.visibility = if (enabled) View.VISIBLE else GONE
        bar.isIndeterminate = true
    }

    companion object {

        private fun inflateBinding(context: Context?, root: HintView): HintBinding =
            HintBinding.inflate(LayoutInflater.from(context), root, true)
    }
}
