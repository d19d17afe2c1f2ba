/*
 * Builds the intent that opens ChartActivity and sets its data URI. A target set through setTarget
 * wins; otherwise the context's own URI is used when the context is a UriProvider.
 */
package com.dranoria.chart

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dranoria.util.ActivityIntentFactory
import com.fenbeno.model.UriProvider

class ChartActivityIntentFactory : ActivityIntentFactory.ByClass(ChartActivity::class.java) {
    private var target: Uri? = null

    override fun newIntent(context: Context): Intent {
        val intent = super.newIntent(context)
        if (target != null) {
            intent.data = target
        } else if (context is UriProvider) {
            intent.data = context.uri
        }
        return intent
    }

    /**
     * Passing null clears the target, and the factory is returned so calls can be chained.
     */
    fun setTarget(provider: UriProvider?): ChartActivityIntentFactory {
        if (provider == null) {
            target = null
        } else {
            target = provider.uri
        }
        return this
    }
}
