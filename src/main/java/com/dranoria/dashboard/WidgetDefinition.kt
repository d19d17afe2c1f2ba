package com.dranoria.dashboard

open class WidgetDefinition(val tag: String, val factory: (WidgetDefinition) -> Widget) {

    /**
     * Each call runs the factory again, passing this definition.
     */
    open fun build() = factory(this)

    companion object {
        fun create(tag: String, block: (WidgetDefinition) -> Widget) = WidgetDefinition(tag, block)
    }

}
