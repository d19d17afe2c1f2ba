/*
 * A runtime exception that carries an optional source name together with either a message or a
 * cause.
 */
package com.lanlenex.ninja.script

class ScriptException : RuntimeException {

    val source: String?

    @JvmOverloads
    constructor(detailMessage: String?, source: String? = null) : super(detailMessage) {
        this.source = source
    }

    @JvmOverloads
    constructor(throwable: Throwable?, source: String? = null) : super(throwable) {
        this.source = source
    }

}
