/*
 * An ExpressionValue whose tap opens a dialog showing its title and description with a reset
 * button. Pressing that button runs the subclass's onConfirm and then dismisses the dialog, while
 * configure does nothing.
 */
package com.dranoria.dashboard

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.ResettableConfigBinding
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression
import com.lanlenex.util.DialogFactory

abstract class InfoDialogValue<T : Any>(ex: Expression<T>, context: Context, name: String, titleRes: Int, descriptionRes: Int, formatter: Output.(T?) -> Unit = {}) : ExpressionValue<T>(ex, context, name, titleRes, descriptionRes, DEFAULT_STRETCH, formatter = formatter) {

    override fun configure(context: Context) = Unit

    protected abstract fun onConfirm()

    override fun onTap(view: View) {
        val context = view.context
        val dialog = DialogFactory.create(context)
        // The listener captures this dialog so the same instance is closed after onConfirm.
        // Cancelling by tapping outside skips onConfirm.
        val onReset = { v: View? ->
            onConfirm()
            dialog.dismiss()
        }

        dialog.setCanceledOnTouchOutside(true)

        val binding = ResettableConfigBinding.inflate(LayoutInflater.from(context))

        dialog.setContentView(binding.root)
        binding.description.text = description
        binding.reset.setOnClickListener(onReset)
        dialog.setTitle(title)
        dialog.show()

    }
}
