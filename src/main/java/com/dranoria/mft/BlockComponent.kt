/*
 * Holds a receiver lambda plus a typed ComponentStore key for this class.
 */
package com.dranoria.mft

class BlockComponent(
    val block: BlockComponent.() -> Unit
) : ValueBuilder() {
    object BlockComponentKey : ComponentStore.ComponentKey<BlockComponent>
}
