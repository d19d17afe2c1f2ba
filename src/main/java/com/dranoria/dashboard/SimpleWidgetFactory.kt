/*
 * Widget factory that always creates a MoonPhaseWidget bound to this factory and the given host.
 */
package com.dranoria.dashboard

import android.content.Context

class SimpleWidgetFactory(context: Context, name: String, titlePhraseKey: Int, descriptionId: Int) : WidgetBase(context, name, titlePhraseKey, descriptionId) {
    override fun onCreateWidget(context: Context, themeProvider: WidgetHost): Widget {
        return MoonPhaseWidget(context, this, themeProvider)
    }
}
