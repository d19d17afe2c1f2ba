/*
 * Lets scripts define a coordinate datum, either from a code string or from a script object
 * converted to JSON. The datum is then registered through ScriptModule, which Application.register
 * calls for each of its arguments.
 */
package com.lanlenex.ninja.script

import com.fenbeno.coord.Datum
import com.lanlenex.jsonite.toJsonObject
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.annotations.JSConstructor

/**
 * Scriptable layer behind CRS datum definition.
 */
class JsDatum : ScriptableObject(), ScriptModule {

    companion object {
        /**
         * Class name.
         */
        const val NAME = "Datum"
    }

    /**
     * The wrapped datum.
     */
    lateinit var datum: Datum

    override fun getClassName(): String {
        return NAME
    }

    @JSConstructor
    fun ctor(arg: Any) {
        if (arg is String) {
            datum = Datum.forCode(arg)
        } else if (arg is ScriptableObject) {
            // The script object is turned into JSON text by ScriptHost, then parsed into a JSON
            // object for Datum.fromJson.
            datum = Datum.fromJson(toJsonObject(ScriptHost.instance.toJson(arg)))
        } else {
            throw IllegalArgumentException("Cannot create a datum from a " + arg.javaClass)
        }
    }

    override fun register() {
        // This only delegates to the wrapped datum, which is set during construction.
        datum.register()
    }

}
