package com.dranoria.res

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.TrafficStats
import android.net.Uri
import android.text.Html
import com.dranoria.GpsResources
import com.dranoria.DatastoreManager
import com.dranoria.util.DrawableLoader
import com.dranoria.util.HttpClient
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.GpsLog
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContextResourceManager(
        private val context: Context
    ) : ResourceLoader, Html.ImageGetter {

    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Maps pending URLs to callbacks between load and download; the result of register decides
     * whether a download coroutine is launched.
     */
    private val downloadQueue = PendingRequests()

    private val httpConnector = HttpClient(context)

    /**
     * Declared var so reset can swap in a fresh scope after cancelling; MainScope runs launched
     * coroutines on the main dispatcher.
     */
    private var scope = MainScope()

    private suspend fun download(url: Uri): Unit = withContext(Dispatchers.IO) {
        TrafficStats.setThreadStatsTag(2)
        var error = "Unknown reason"
        // If unregister yields no callback, nothing is fetched and nothing is reported.
        var cb = downloadQueue.unregister(url)
        try {
            if (cb != null) {
                GpsLog.debug(">>> Fetching $url")
                // use closes the response whatever the outcome; a non-200 code leaves cb set, so
                // the finally block reports the response message.
                httpConnector.open(url).response.use { fetched ->
                    if (fetched.responseCode != HttpURLConnection.HTTP_OK) {
                        GpsLog.warn("vvv Fetched $url bad (${fetched.responseMessage})")
                        error = fetched.responseMessage
                    } else {
                        GpsLog.debug("<<< Fetched $url ok")
                        val contentType = fetched.contentType
                        val stream = fetched.openBody()
                        // The stream is closed as soon as onResource returns, so the callback must
                        // read it before returning; clearing cb afterwards suppresses the error
                        // report.
                        stream.use {
                            cb?.onResource(WebResource(url, contentType ?: "application/octet-stream", stream!!))
                            cb = null
                        }
                    }
                }
            }
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("xxx Loading tile failed", e)
            error = e.localizedMessage
        } catch (e: IOException) {
            GpsLog.errorWithTrace("xxx Loading tile failed", e)
            error = e.localizedMessage
        } finally {
            // On success cb is null, so nothing is sent; if onResource throws an uncaught type, cb
            // is still set and the current error text, initially "Unknown reason", is sent too.
            cb?.onError(error)
        }
    }


    /**
     * Assumes the cross_red drawable loads; a null result throws here.
     */
    private fun fallbackDrawable(context: Context)
            = DrawableLoader.loadDrawable(context, GpsResources.Drawable2.cross_red)!!


    @Throws(DataUnavailableException::class)
    override fun loadFromUrl(uri: String, callback: ResourceCallback) {
        when {
            uri.isEmpty() -> {
                callback.onError("No uri specified or uri is empty")
            }
            else -> {
                val url = Uri.parse(uri)
                loadFromUri(url, callback)
            }
        }
    }

    /**
     *
     * Loads the resource given by [uri]; http and https resources are downloaded asynchronously.
     * The [callback] receives either the resource if it could be instantiated thereof or the error message.
     *
     */
    @Throws(DataUnavailableException::class)
    override fun loadFromUri(uri: Uri, callback: ResourceCallback) {
        // Only res, entity, http and https are served; a URI such as "foo" has no scheme and
        // reaches the null branch.
        when (uri.scheme) {
            null -> {
                callback.onError("A scheme is required in resource: $uri")
            }
            "res" -> {
                val type = uri.authority
                when (type) {
                    "drawable" -> {
                        val name = uri.lastPathSegment
                        val id = context.resources.getIdentifier(name, type, context.packageName)
                        if (id != 0) {
                            val resource = DrawableResource(DrawableLoader.loadDrawable(context, id), uri)
                            callback.onResource(resource)
                        } else {
                            callback.onError("Resource not found: $uri")
                        }
                    }
                    else -> {
                        callback.onError("Unsupported resource type: $type")
                    }
                }
            }
            "entity" -> {
                val binary = DatastoreManager.fromUri(uri, DomainModel.Binary::class.java)
                val resource = BinaryResource(binary)
                // The binary is delivered only when it holds its data locally; otherwise the
                // callback gets an error.
                when (resource.isLocal()) {
                    true -> callback.onResource(resource)
                    else -> callback.onError("Resource contains no data")
                }
            }
            "http", "https" -> {
                load(uri, callback)
            }
            else -> {
                callback.onError("Unsupported scheme in resource: $uri")
            }
        }
    }

    private fun load(uri: Uri, callback: ResourceCallback) {
        // A null activeNetworkInfo makes isConnected null, which falls to the else branch just
        // like false.
        when (connectivityManager.activeNetworkInfo?.isConnected) {
            true -> {
                // Only a register result of true launches a coroutine; for a URL already scheduled
                // nothing new is launched.
                when (downloadQueue.register(uri, callback)) {
                    true -> {
                        scope.launch {
                            download(uri)
                        }
                    }
                    else -> GpsLog.info("The URL $uri is already scheduled for download")
                }
            }
            else -> {
                callback.onError("Not connected or no network info available")
            }
        }
    }

    /**
     *
     * Reset downloads.
     *
     */
    fun reset() {
        // A cancelled scope cannot run new work, so a fresh one is created for later downloads.
        scope.cancel()
        scope = MainScope()
    }

    /**
     * Wraps a downloaded body; the stream is usable only while the onResource call that receives
     * it runs.
     */
    private class WebResource(private val url: Uri,
                              private val contentType: String,
                              private val stream: InputStream)
        : Resource {

        private var consumed: Boolean = false

        override fun getUri() = url

        override fun isRemote() = consumed

        override fun isLocal() = true

        @Throws(DataUnavailableException::class)
        override fun getDrawable(resources: Resources) = BitmapDrawable(resources, getContentAsStream())

        @Throws(DataUnavailableException::class)
        override fun getContentAsStream(): InputStream {
           // Either getDrawable or getContentAsStream may be used once; a second call fails with
           // IllegalArgumentException.
           require(!consumed) { "Already consumed" }
           consumed = true
           return stream
        }

        override fun getContentType() = contentType

    }

    /**
     *
     * Returns the drawable for a res://drawable/ source, or the fallback drawable
     * if the source cannot be resolved.
     *
     */

    override fun getDrawable(source: String): Drawable {
        val uri = Uri.parse(source)
        val d = when (uri.scheme) {
            "res" -> {
                val type = uri.authority
                when (type) {
                    DRAWABLE_TYPE -> {
                        val resName = uri.lastPathSegment
                        val resId = context.resources.getIdentifier(resName, type, context.packageName)
                        when (resId) {
                            0 -> fallbackDrawable(context)
                            else -> DrawableLoader.loadDrawable(context, resId)
                        }
                    }
                    else -> fallbackDrawable(context)
                }
            }
            else -> fallbackDrawable(context)
        }
        // Html lays out image spans from the drawable's bounds, so they are set to its intrinsic
        // size.
        if (d != null) {
            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
        }
        return d ?: fallbackDrawable(context)
    }

    fun cancelAll() {
        // Unlike reset, the scope is not replaced, so coroutines launched afterwards are cancelled
        // at once.
        scope.cancel()
    }

    companion object {

        /** Default resource url type. */
        const val DRAWABLE_TYPE = "drawable"

        /**
         * Builds the url with [DRAWABLE_TYPE].
         */
        @JvmStatic
        fun resourceUrl(context: Context, id: Int): String {
            return buildUrl(context, DRAWABLE_TYPE, id)
        }

        /**
         * Builds the resource url for resource with [id] and local [type].
         */
        fun buildUrl(context: Context, type: String, id: Int): String =
            "res://$type/${context.resources.getResourceEntryName(id)}"

    }

}
