package com.dranoria.mft

import com.lanlenex.jsonite.JsonElement

/**
 * A builder that can register a handler for primitive JSON values.
 */
abstract class ValueBuilder: ContainerBuilder() {

    /**
     * Runs only for primitives that arrive while this builder is the current scope.
     */
    fun onValue(block: (JsonElement) -> Unit) {
        put(PrimitiveBuilder.PrimitiveKey, PrimitiveBuilder(block))
    }
}
