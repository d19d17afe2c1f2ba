/*
 * Lets a script define a named expression: it is constructed with a name, given a calculation
 * function, then registered so the runtime holds a ScriptExpression wrapping that function under
 * the name's token. Assigning value later pushes a value into the expression found under the same
 * token.
 */
package com.lanlenex.ninja.script

import com.dranoria.DranoRia
import com.lanlenex.ninja.RootExpression
import com.lanlenex.ninja.expr.ScriptExpression
import com.lanlenex.ninja.toExpression
import org.mozilla.javascript.Function
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSFunction
import org.mozilla.javascript.annotations.JSSetter

class JsExpression : ScriptableObject(), ScriptModule {

    private lateinit var name: String

    private var calculate: Function? = null

    @JSConstructor
    fun ctor(aName: Any) {
        name = aName.toString()
    }

    override fun getClassName() = NAME

    override fun register() {
        // setCalculateListener must be called before register; otherwise this throws
        // IllegalArgumentException.
        val calculate = requireNotNull(calculate) { "Need a calculateListener" }
        val runtime = DranoRia.getInstance().runtime
        val token = runtime.getOrCreateToken<Any>(name)
        // A name that is already registered keeps its first expression, and later registrations
        // are ignored.
        if (!runtime.isRegistered(token)) {
            runtime.register(token, ScriptExpression(runtime, calculate))
        }
    }

    @JSFunction
    fun setCalculateListener(listener: Function?) {
        calculate = listener
    }

    @JSSetter
    fun setValue(aValue: Any?) {
        aValue?.let {
            (DranoRia.getInstance().runtime.findToken<Any>(name)
                .toExpression<Any>() as RootExpression<Any>)
                .value = it
        }
    }

    companion object {
        const val NAME = "Expression"
    }
}
