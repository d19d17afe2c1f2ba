/*
 * Wraps one widget's JSON: a name set at construction and a state object created on first access.
 */
package com.dranoria.dashboard

import com.lanlenex.jsonite.JsonElement
import com.lanlenex.jsonite.JsonObject

class WidgetEntry : GridPosition {
    constructor(obj: JsonObject) : super(obj)
    constructor(name: String) : this(JsonObject()) {
        json.putValue(nameKey, name)
    }

    val name: String
        get() = json[nameKey]!!.asString()
    val state: JsonObject
        get() {
            var element: JsonElement = json[stateKey]!!
            if (element.isNull) {
                element = JsonObject()
                json[stateKey] = element
            }
            return element.asObject()
        }

    companion object {
        var stateKey = "state"
        var nameKey = "name"
    }
}
