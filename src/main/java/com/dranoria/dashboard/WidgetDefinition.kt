/*
 * Pairs a tag with a factory; build passes this definition to the factory to create the widget.
 */
package com.dranoria.dashboard

open class WidgetDefinition(val tag: String, val factory: (WidgetDefinition) -> WidgetDefinition2) {

    open fun build() = factory(this)

    companion object {
        fun provideValue(tag: String, block: WidgetDefinition.() -> WidgetDefinition2) = WidgetDefinition(tag, block)
    }

}
