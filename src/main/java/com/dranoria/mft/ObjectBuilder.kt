package com.dranoria.mft

/**
 * A builder of a JSON object, invoked when an object starts or a container ends.
 * 
 */
class ObjectBuilder internal constructor(val block: ObjectBuilder.() -> Unit): ContainerBuilder() {

    /**
     * Looked up on the closing scope when an array or object ends.
     */
    internal object UnnamedObjectKey: ComponentStore.ComponentKey<ObjectBuilder>

    /**
     * Looked up on the enclosing scope when an object starts.
     */
    internal object NamedObjectKey: ComponentStore.ComponentKey<ObjectBuilder>
}
