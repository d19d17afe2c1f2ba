/*
 * Script wrapper over a DomainModel.Stream that also acts as a UriProvider through the stream's
 * uri. Instances create or load a stream, edit its name and description, insert nodes and save.
 * Static functions act on the shared route and track expressions looked up through DataKeys, and
 * trackingStream wraps the stream currently being recorded.
 */
package com.lanlenex.ninja.script

import android.net.Uri
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.fenbeno.model.DomainModel
import com.fenbeno.model.StreamSupport
import com.fenbeno.model.UriProvider
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.expr.RouteSupport
import com.lanlenex.ninja.expr.TrackRecorder
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.StopReason
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSFunction
import org.mozilla.javascript.annotations.JSGetter
import org.mozilla.javascript.annotations.JSSetter
import org.mozilla.javascript.annotations.JSStaticFunction

class JsStream : ScriptableObject(), UriProvider {

    lateinit var stream: DomainModel.Stream

    @JSConstructor
    @Throws(DataUnavailableException::class)
    fun ctor(uri: Any) {
        // No argument creates a new named stream with a null name. Otherwise the argument is
        // parsed as a Uri and loaded, and this throws if nothing is found.
        stream = when (uri) {
            is Undefined ->
                StreamSupport.createNamedStream(null)
            else ->
                DatastoreManager.fromUri(Uri.parse(uri.toString()), DomainModel.Stream::class.java)!!
        }
    }

    @JSGetter
    fun getName() = stream.name

    @JSGetter
    fun getDescription() = stream.description

    @JSSetter
    fun setName(name: String?) {
        stream.name = name
    }

    @JSSetter
    fun setDescription(description: String?) {
        stream.description = description
    }

    @JSFunction
    fun insert(node: JsNode) {
        stream.insert(node.node)
    }

    @JSFunction
    @Throws(DataUnavailableException::class)
    fun save() {
        stream.save()
    }

    override fun getClassName() = NAME

    override fun getUri() = stream.uri

    @JSFunction
    fun navigate() {
        route.invoke().setFromElement(stream)
    }

    @JSFunction
    fun track() {
        // Starts recording into this stream through the current track expression.
        track.invoke().start(stream)
    }

    companion object {

        const val NAME = "Stream"

        /**
         * These are getters rather than stored values, so each call resolves the current
         * expression behind the key.
         */
        private val route
            get() = DataKeys.route.toExpression<RouteSupport>()

        private val track
            get() = DataKeys.track.toExpression<TrackRecorder>()

        @JSStaticFunction
        fun navigateNext() {
            route.invoke().start()
        }

        @JSStaticFunction
        fun navigatePrevious() {
            route.invoke().stop()
        }

        @JSStaticFunction
        fun stopNavigate() {
            route.invoke().resume()
        }

        @JSStaticFunction
        fun stopTrack() {
            track.invoke().stop(StopReason.SCRIPT)
        }

        @JSStaticFunction
        fun trackingStream(): JsStream? {
            // Returns null when nothing is being tracked. Otherwise it builds a new JsStream
            // through the script host, which runs the constructor with the uri string.
            return track.invoke().currentUri?.let { uri ->
                ScriptHost.instance.newObject(NAME, uri.toString()) as JsStream
            }
        }

        // Called with the stream as scope; an optional second argument is passed on to the insert.
        @JSFunction
        fun insert(context: Context?, scope: Scriptable, args: Array<Any>, function: Function?) {
            // Smart-casts scope so that stream is reachable. A scope of another type throws
            // ClassCastException, as does a first argument that is not a JsNode.
            scope as JsStream
            (args[0] as JsNode).let {
                try {
                    scope.stream.insert(it.node, if (args.size > 1) args[1].toString() else null)
                } catch (e: DataUnavailableException) {
                    // Rewraps the datastore failure as a ScriptException so that it reaches the
                    // script.
                    throw ScriptException(e)
                }
            }
        }

    }

}
