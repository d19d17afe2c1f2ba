/*
 * Exposes an HttpResponse to scripts as a Content object, with the body text, content type, status
 * code and length as read-only properties.
 */
package com.lanlenex.ninja.script

import com.fenbeno.http.HttpResponse
import java.io.IOException
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSGetter

class JsResponse : ScriptableObject() {

    private lateinit var response: HttpResponse

    @get:JSGetter
    @get:Throws(IOException::class)
    val data: String by lazy {
        // Reads the whole body once and caches it. The reader is closed after reading, so later
        // reads return the cached text.
        response.inputStream.bufferedReader().use { it.readText() }
    }

    fun close() {
        response.close()
    }

    @JSConstructor
    fun ctor(aResponse: Any) {
        // Only an HttpResponse is accepted; anything else throws IllegalArgumentException.
        response = when (aResponse) {
            is HttpResponse ->
                aResponse
            else ->
                throw IllegalArgumentException("Cannot create a content from a ${aResponse.javaClass}")
        }
    }

    @get:JSGetter
    val contentType: String
        get() = response.contentType

    @get:JSGetter
    val statusCode: Int
        get() = response.responseCode

    @get:JSGetter
    val length: Int
        get() = response.contentLength

    override fun getClassName() = NAME

    companion object {
        const val NAME = "Content"
    }

}
