/*
 * A moon phase value for the dashboard that supplies its own widget instead of a value source and
 * formatter. AbsValue receives the name and the two string resource ids.
 */
package com.dranoria.dashboard

import android.content.Context

class MoonPhaseValue internal constructor(
    context: Context?,
    name: String,
    nameRes: Int,
    descriptionRes: Int
) : AbsValue(context, name, nameRes, descriptionRes) {
    /**
     * {@inheritDoc}
     */
    override fun onCreateWidget(context: Context, themeProvider: ThemeProvider): GridWidget {
        // Each call builds a new MoonPhaseWidget tied to this value and the given theme provider.
        return MoonPhaseWidget(context, this, themeProvider)
    }


}
