/*
 * Widget factory whose created widget is a RecorderView bound to this factory and the given host.
 */
package com.dranoria.dashboard

import android.content.Context

class DefaultWidgetFactory(context: Context, name: String, titlePhraseKey: Int, descriptionId: Int) : WidgetBase(context, name, titlePhraseKey, descriptionId) {
    override fun onCreateWidget(context: Context, themeProvider: WidgetHost): RecorderView {
        return RecorderView(context, this, themeProvider)
    }
}
