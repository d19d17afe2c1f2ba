/*
 * Registers token handlers as components in the inherited store, each under its own key, so
 * ObjectConsumer can find them when the matching JSON token arrives; property handlers are keyed
 * by member name, and anyProperty serves as the fallback.
 */
package com.dranoria.mft

/**
 * A builder that can register handlers for nested arrays, objects and properties.
 */
open class ContainerBuilder: ComponentStore() {

    fun array(block: (BlockComponent) -> Unit) {
        put(BlockComponent.BlockComponentKey, BlockComponent(block))
    }

    fun unnamedObject(block: (ObjectBuilder) -> Unit) {
        put(ObjectBuilder.UnnamedObjectKey, ObjectBuilder(block))
    }

    fun property(name: String, block: (PropertyBuilder) -> Unit) {
        put(PropertyBuilder.Key(name), PropertyBuilder(block))
    }

    fun namedObject(block: ObjectBuilder.() -> Unit) {
        put(ObjectBuilder.NamedObjectKey, ObjectBuilder(block))
    }

    fun anyProperty(block: (PropertyBuilder) -> Unit) {
        put(PropertyBuilder.AnyPropertyKey, PropertyBuilder(block))
    }
}
