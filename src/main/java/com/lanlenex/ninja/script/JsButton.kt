/*
 * Holds what a script supplies for a button: an icon code, taken as the string form of the
 * constructor argument, and an optional tap function. Both are public Java fields, so Kotlin or
 * Java code can read them directly; this class never calls the listener.
 */
package com.lanlenex.ninja.script

import org.mozilla.javascript.Function
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSFunction

/**
 * Scriptable layer behind buttons.
 */
class JsButton : ScriptableObject() {

    companion object {
        /**
         * Class name.
         */
        const val NAME = "Button"
    }

    /**
     * Icon code.
     */
    @JvmField
    var icon: String? = null
    /**
     * Listener code.
     */
    @JvmField
    var tapListener: Function? = null

    override fun getClassName(): String = NAME

    @JSConstructor
    fun ctor(icon: Any) {
        // Any value is accepted; a number such as 5 becomes the string "5".
        this.icon = icon.toString()
    }

    @JSFunction
    fun setTapListener(tapListener: Function?) {
        this.tapListener = tapListener
    }
}
