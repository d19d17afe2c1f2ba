package com.lanlenex.ninja.script

import org.mozilla.javascript.RhinoException
import org.mozilla.javascript.WrappedException

/**
 * Only Rhino exceptions carry a position. For other exceptions sourceName stays null and
 * lineNumber stays 0, so toString prints "(null:0) message".
 */
class ScriptFailure {
    private val message: String?
    var sourceName: String? = null
        private set
    private var lineNumber = 0

    internal constructor(e: WrappedException) {
        message = e.details()
        sourceName = e.sourceName()
        lineNumber = e.lineNumber()

    }

    override fun toString(): String {
        return "($sourceName:$lineNumber) $message"
    }

    internal constructor(e: RhinoException) {
        message = e.details()
        sourceName = e.sourceName()
        lineNumber = e.lineNumber()
    }

    internal constructor(e: ScriptException) {
        message = e.message
    }

    internal constructor(e: Exception) {
        message = e.message
    }
}
