package com.dranoria.mft

/**
 * A builder of a property of parent object.
 * 
 */
class PropertyBuilder internal constructor(val block: PropertyBuilder.() -> Unit): ValueBuilder() {

    var value: String? = null

    /**
     * As a data class, equal names give equal keys, so lookup works by name.
     */
    internal data class Key(val name: String): ComponentStore.ComponentKey<PropertyBuilder>

    /**
     * The fallback used for any member name without its own handler.
     */
    internal object AnyPropertyKey: ComponentStore.ComponentKey<PropertyBuilder>
}
