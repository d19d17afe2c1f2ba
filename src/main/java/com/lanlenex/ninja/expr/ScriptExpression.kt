/*
 * Wraps a Rhino script function as an expression. At construction, each declared parameter name is
 * looked up in the runtime and subscribed to. Each compute looks the names up again, wraps
 * Location values as script Location objects, and calls the function with the arguments in
 * parameter order.
 */
package com.lanlenex.ninja.expr

import android.location.Location
import com.lanlenex.ninja.AbstractExpression
import com.lanlenex.ninja.Runtime
import com.lanlenex.ninja.script.ScriptHost
import com.lanlenex.util.GpsLog
import org.mozilla.javascript.Function
import org.mozilla.javascript.NativeFunction

class ScriptExpression(rt: Runtime, private val calculate: Function)
    : AbstractExpression<Any>() {

    private val paramNames = ArrayList<String>()

    init {
        val nativeFunction = calculate as NativeFunction
        val view = nativeFunction.debuggableView
        // Every parameter name must resolve in the runtime, and the order here fixes the argument
        // order used in compute.
        val paramCount = view.paramCount
        for (i in 0 until paramCount) {
            val paramName = view.getParamOrVarName(i)!!
            val t = rt.findToken<Any>(paramName)
            val v = rt.find<Any>(t)
            subscribeTo(v)
            paramNames.add(paramName)
        }
    }

    override fun compute(): Any {
        val host = ScriptHost.instance
        val count = paramNames.size
        val args = arrayOfNulls<Any>(count)
        for (i in 0 until count) {
            val rt = Runtime.getOrCreate()
            val token = rt.findToken<Any>(paramNames[i])
            val v = rt.find<Any>(token)
            var p = v.value
            if (p is Location) {
                p = host.newObject("Location", p)
            }
            args[i] = p
        }

        try {
            @Suppress("UNCHECKED_CAST")
            return host.callFunction(calculate, *(args.copyOf(count) as Array<Any>)) ?: NO_VALUE
        } catch (ex: Exception) {
            GpsLog.errorWithTrace("Failed to calculate script expression", ex)
        }

        return NO_VALUE
    }

    companion object {
        /**
         * A shared sentinel that callers can tell apart from any real script result by identity.
         */
        val NO_VALUE: Any = Any()
    }
}
