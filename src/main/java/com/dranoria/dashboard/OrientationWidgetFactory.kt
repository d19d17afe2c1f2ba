/*
 * Widget factory that creates an OrientationWidget bound to this factory as its definition and to
 * the given host.
 */
package com.dranoria.dashboard

import android.content.Context

class OrientationWidgetFactory(context: Context, name: String, titlePhraseKey: Int, descriptionId: Int) : WidgetBase(context, name, titlePhraseKey, descriptionId) {
    override fun onCreateWidget(context: Context, themeProvider: WidgetHost): OrientationWidget {
        return OrientationWidget(context, this, themeProvider)
    }
}
