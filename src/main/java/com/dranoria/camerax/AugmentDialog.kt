package com.dranoria.camerax

import android.content.Context
import android.view.LayoutInflater
import com.dranoria.AnchoredPopup
import com.dranoria.AppResources
import com.dranoria.util.ActionContainerFactory
import databinding.ViewMode

/**
 * Popup that offers on and off actions for an AugmentModel; either choice commits to the model and
 * closes the popup.
 */
class AugmentDialog(context: Context?, private val model: AugmentModel)
    : AnchoredPopup(context) {
    private val binding = ViewMode.inflate(LayoutInflater.from(context))
    private val actionsDelegate = ActionContainerFactory.create {

        addAction(AppResources.Ids.on) {
            applyAndDismiss(true)
        }

        addAction(AppResources.Ids.off) {
            applyAndDismiss(false)
        }
    }
    private val actions by actionsDelegate

    init {
        setContentView(binding.content)
        actions.bind(binding)
    }

    /**
     * The choice is committed before the popup closes.
     */
    private fun applyAndDismiss(apply: Boolean) {
        model.commit(apply)
        dismiss()
    }
}
