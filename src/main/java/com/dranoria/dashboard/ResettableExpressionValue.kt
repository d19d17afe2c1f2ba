/*
 * Base class for dashboard values that the user can reset. A tap opens a dialog with the value's
 * description, its title and a reset button. The button calls the subclass's reset and then closes
 * the dialog. A fixed 0.5f is passed on to ExpressionValue.
 */
package com.dranoria.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dranoria.format.ValueFormatter
import com.lanlenex.ninja.ValueSource
import com.lanlenex.util.Dialogs
import databinding.ResetBinding

abstract class ResettableExpressionValue<T>(
    expression: ValueSource<T>,
    context: Context,
    name: String,
    fontId: Int,
    color: Int,
    formatToText: (ValueFormatter, T?) -> Unit = { _, _ -> }
) : ExpressionValue<T>(
    expression, context, name, fontId, color, 0.5f, formatToText
) {

    // Left empty, so configuring does nothing for these values.
    override fun configure(context: Context) {
    }

    protected abstract fun reset()

    override fun onTap(view: View) {
        val builder = Dialogs.create(view.context)
        // Tapping outside the dialog closes it without calling reset.
        builder.setCanceledOnTouchOutside(true)
        val inflater = LayoutInflater.from(view.context)
        val binding = ResetBinding.inflate(inflater)
        builder.setContentView(binding.root)
        binding.descriptionView.text = description
        binding.resetButton.setOnClickListener {
            // reset runs before dismiss, so the dialog stays open while the subclass resets.
            reset()
            builder.dismiss()
        }
        builder.setTitle(title)
        builder.show()
    }

}
