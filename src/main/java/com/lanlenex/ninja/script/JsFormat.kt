/*
 * Script wrapper around an Output. Each function appends a formatted distance, time span or unit
 * text to the Output passed to the constructor, so every call depends on that construction having
 * happened first.
 */
package com.lanlenex.ninja.script

import com.dranoria.format.Output
import com.dranoria.format.appendDistance
import com.dranoria.format.appendTimeSpan
import com.lanlenex.util.TimeSpan
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSFunction

class JsFormat : ScriptableObject() {

    companion object {
        const val NAME = "Format"
    }

    private lateinit var formatable: Output

    @JSConstructor
    fun ctor(aFormatable: Any?) {
        formatable = aFormatable as Output
    }

    @JSFunction
    fun distance(aValue: Any) {
        // The value must arrive as a Double, or the cast throws; it is then narrowed to Float.
        formatable.appendDistance((aValue as Double).toFloat())
    }

    @JSFunction
    fun format(aTarget: String?, aDefault: String?) {
        formatable.writeWithUnit(aTarget, aDefault, 1)
    }

    override fun getClassName() = NAME

    @JSFunction
    fun timeSpan(value: Any?, format: String?) {
        // A missing argument writes a dash instead of a formatted span.
        if (value === Undefined.instance) {
            formatable.writeWithUnit("-", format, 1)
        } else {
            formatable.appendTimeSpan(TimeSpan((value as Double).toLong()), format)
        }
    }

}
