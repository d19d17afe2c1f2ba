/*
 * Base widget that persists a single name string under the "name" key and offers no configuration
 * step; a config without that key restores the name as an empty string.
 */
package com.dranoria.dashboard

import android.content.Context

abstract class NamedWidget(context: Context, name: String, title: CharSequence, description: CharSequence) :
    WidgetBase(context, name, title, description) {

    private var name: String

    init {
        this.name = name
    }

    override fun deserialize(config: DashboardData) {
        name = config.getString(NAME_PROP, null) ?: ""
    }

    override fun serialize(config: DashboardData) {
        config.putString(NAME_PROP, name)
    }

    override fun configure(context: Context) {
        // No configuration by default.
    }

    companion object {
        private const val NAME_PROP = "name"
    }
}
