package com.dranoria.util

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * This class implements a property delegate that gets the property implementation
 * from the given [block].
 */
class ActionDelegate(val block: (ActionHost) -> Unit) : ReadOnlyProperty<Any, ActionHost> {

    /**
     * Every property read builds a new PermissionBinder and runs block again. Nothing is cached.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): ActionHost {
        val map = PermissionBinder()
        block(map)
        return map
    }

}
