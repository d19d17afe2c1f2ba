/*
 * Wraps one node of a stream's category tree as a script object. The constructor resolves the node
 * from the URI of any UriProvider and copies that category's style keys and values onto the object
 * as script properties. category() builds a script array holding a new Category for each child
 * category that the stream style lists under this node, in index order.
 */
package com.lanlenex.ninja.script

import android.net.Uri
import com.dranoria.streams.StreamNode
import com.fenbeno.model.HasUri
import com.fenbeno.model.UriProvider
import com.lanlenex.datastore.DataUnavailableException
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSFunction

/**
 * <p>Scriptable stream category wrapper.</p>
 */
class JsCategory
/**
 * A wrapper around an existing stream object.
 */
(

) : ScriptableObject(), HasUri {

    companion object {
        /**
         * Name of this type.
         */
        const val NAME = "Category"
    }

    /**
     * The wrapped stream object.
     */
    private lateinit var slice: StreamNode

    override fun getClassName(): String {
        return NAME
    }

    // slice is set only by the constructor; calling this before the constructor runs throws
    // UninitializedPropertyAccessException.
    override fun getUri(): Uri {
        return slice.uri
    }

    @JSFunction
    @Throws(DataUnavailableException::class)
    fun category(slice: String?): Scriptable {
        val host = ScriptHost.instance
        val scriptable = host.newArray()
        // this.slice names the field, because the parameter has the same name and hides it.
        val style = this.slice.stream.styleObj
        val count = style.getCategoryCount(this.slice.category)
        for (i in 0 until count) {
            val categoryId = style.getCategoryId(this.slice.category, i)
            // Each child is created through ScriptHost, so the constructor runs again for the
            // child node and copies its own style properties; with a count of 3, indices 0, 1 and
            // 2 are filled.
            host.putIndexed(scriptable, i, host.newObject(NAME, StreamNode.nodeFor(this.slice.stream, categoryId)))
        }
        return scriptable
    }

    @JSConstructor
    @Throws(DataUnavailableException::class)
    fun ctor(obj: Any) {
        // Any argument that is not a UriProvider throws ClassCastException.
        val an: UriProvider = obj as UriProvider
        slice = StreamNode.fromUri(an.uri)
        val stream = slice.stream
        val style = stream.styleObj
        val keys = style.getKeys(slice.category)
        // Keys and values both come from this node's category.
        for (key in keys) {
            putProperty(this, key, style.getValue(slice.category, key).value)
        }
    }
}
