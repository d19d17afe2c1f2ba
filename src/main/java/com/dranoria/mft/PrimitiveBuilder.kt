package com.dranoria.mft

import com.lanlenex.jsonite.JsonElement

/**
 * A builder of a single JSON primitive value.
 * 
 */
class PrimitiveBuilder internal constructor(internal val block: (JsonElement) -> Unit): ComponentStore() {

    /**
     * Never pushed as a scope. Its block is called directly with each primitive.
     */
    internal object PrimitiveKey: ComponentStore.ComponentKey<PrimitiveBuilder> { }
}
