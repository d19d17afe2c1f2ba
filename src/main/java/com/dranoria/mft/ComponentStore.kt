/*
 * Maps typed keys to components in insertion order; get casts back to the key's type, which put
 * ensures by requiring a matching value.
 */
package com.dranoria.mft

open class ComponentStore {
    interface ComponentKey<T : ComponentStore>

    private val entries = LinkedHashMap<ComponentKey<*>, ComponentStore>()

    fun <T : ComponentStore> get(key: ComponentKey<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return entries[key] as T?
    }

    fun clear() {
        entries.clear()
    }

    fun <T : ComponentStore> put(key: ComponentKey<T>, obj: T) {
        entries[key] = obj
    }
}
