/*
 * A registry of widget definitions keyed by tag, which also forwards formatter requests to the
 * provider it was built with. createWidget and serialize go through findFactory, which builds a
 * new WidgetDefinition2 from the stored definition on every call. serialize gives each tag its own
 * child section of a new DashboardData and returns the JSON text.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.format.MeasureFormatter
import com.dranoria.format.MeasureFormatterProvider

class ValueManager constructor(factoryProvider: MeasureFormatterProvider) : MeasureFormatterProvider {

    private val widgets = HashMap<String, WidgetDefinition>()

    private val formatterFactory = factoryProvider

    override fun measureFormatter(): MeasureFormatter {
        return formatterFactory.measureFormatter()
    }

    val formatter: MeasureFormatter
        get() = measureFormatter()

    fun register(v: WidgetDefinition) {
        val name = v.tag
        // A second definition with the same tag throws IllegalArgumentException, and the first one
        // stays registered.
        require (!widgets.containsKey(name)) {"Already added: $name"}
        widgets[name] = v
    }

    val tags: Set<String>
        get() = widgets.keys

    fun createWidget(context: Context?, tag: String, host: WidgetHost?): Widget? {
        // An unknown tag returns null, while a null context or host throws NullPointerException.
        return findFactory(tag)?.createWidget(context!!, host!!)
    }

    fun serialize(): String {
        val config = DashboardData()
        for (name in tags) {
            findFactory(name)!!.serialize(config.getChild(name))
        }
        return config.toString()
    }

    fun findFactory(tag: String): WidgetDefinition2? {
        return widgets[tag]?.build()
    }

    fun getWidgets(): Any = widgets

}
