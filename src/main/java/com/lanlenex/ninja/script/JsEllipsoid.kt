/*
 * Lets scripts define an ellipsoid, either from a code string or from a script object converted to
 * JSON. The ellipsoid is then registered through ScriptModule when Application.register receives
 * this object as an argument.
 */
package com.lanlenex.ninja.script

import com.fenbeno.coord.Ellipsoid
import com.lanlenex.jsonite.toJsonObject
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.annotations.JSConstructor

/**
 * Scriptable layer behind ellipsoid definition.
 */
class JsEllipsoid : ScriptableObject(), ScriptModule {

    companion object {
        /**
         * Class name.
         */
        const val NAME = "Ellipsoid"
    }

    /**
     * The wrapped ellipsoid.
     */
    lateinit var ellipsoid: Ellipsoid

    override fun getClassName(): String {
        return NAME
    }

    @JSConstructor
    fun ctor(arg: Any) {
        if (arg is String) {
            ellipsoid = Ellipsoid.fromCode(arg)
        } else if (arg is ScriptableObject) {
            // ScriptHost turns the script object into JSON text, which is parsed into a JSON
            // object for Ellipsoid.fromJson.
            ellipsoid = Ellipsoid.fromJson(toJsonObject(ScriptHost.instance.toJson(arg)))
        } else {
            throw IllegalArgumentException("Cannot create an ellipsoid from a " + arg.javaClass)
        }
    }

    override fun register() {
        // This only delegates to the wrapped ellipsoid, which the constructor set.
        ellipsoid.register()
    }
}
