/*
 * Wraps a JsonObject so subclasses read and write fields directly in it; toValue and toString
 * expose that same object.
 */
package com.fenbeno.client

import com.lanlenex.jsonite.JsonElement
import com.lanlenex.jsonite.JsonObject
import com.lanlenex.jsonite.JsonValueSupplier

open class JsonRecord @JvmOverloads constructor(private val obj: JsonObject = JsonObject()) :
    JsonValueSupplier {

    override fun toValue(): JsonElement {
        return obj
    }

    protected val map: JsonObject
        get() = obj

    protected fun hasKey(key: String?): Boolean {
        return obj.containsKey(key)
    }

    /**
     * A null value removes the key instead of storing a JSON null.
     */
    fun setValue(key: String?, value: Any?) {
        if (value == null) obj.remove(key) else obj.putValue(key, value)
    }

    override fun toString(): String {
        return obj.toString()
    }
}
