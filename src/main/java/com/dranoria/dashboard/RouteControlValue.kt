/*
 * Dashboard value with no data source; its only behaviour is supplying a RouteControlWidget bound
 * to itself and the given theme provider.
 */
package com.dranoria.dashboard

import android.content.Context

class RouteControlValue(
    context: Context,
    key: String,
    nameId: Int,
    descriptionId: Int
) : AbsValue(context, key, nameId, descriptionId) {

    override fun onCreateWidget(context: Context, themeProvider: ThemeProvider): RouteControlWidget {
        return RouteControlWidget(context, this, themeProvider)
    }
}
