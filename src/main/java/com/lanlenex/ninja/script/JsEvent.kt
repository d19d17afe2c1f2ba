/*
 * Rhino host object that scripts see as "Event", built with a FragmentActivity so that input() can
 * show a text dialog. A result travels from the dialog to the registered token, then to
 * onInputResult, which passes the text to the stored script function through ScriptHost. The
 * constructor must run before input(), because the activity field is lateinit.
 */
package com.lanlenex.ninja.script

import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.dranoria.GpsResources
import com.dranoria.InputDialog
import com.dranoria.ListenerViewModel
import com.dranoria.util.Callables
import org.mozilla.javascript.Function
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSFunction

class JsEvent : ScriptableObject() {

    private lateinit var activity: FragmentActivity

    private lateinit var resultCallback: Callables.CallbackToken

    private var jsCallback: Function? = null

    @JSConstructor
    fun ctor(arg: Any) {
        // Any argument that is not a FragmentActivity throws ClassCastException here.
        activity = arg as FragmentActivity
    }

    override fun getClassName() = NAME

    @JSFunction
    fun input(title: String?, hint: String?, callback: Function) {
        val vm: ListenerViewModel by activity.viewModels()
        resultCallback = vm.register(::onInputResult)
        // This is replaced on each call, so only the latest script function gets later results.
        jsCallback = callback
        InputDialog.newInstance(
            titleRes = GpsResources.Strings.input_text,
            input = title,
            message = hint,
            callback = resultCallback
        ).show(
            activity.supportFragmentManager, "input"
        )
    }

    fun onInputResult(text: String) {
        val callback = jsCallback
        // Nothing is passed on if no input() call has stored a function.
        if (callback == null) {
            return
        }
        val scriptHost = ScriptHost.instance
        scriptHost.callFunction(callback, text)
    }

    companion object {
        const val NAME = "Event"
    }
}
