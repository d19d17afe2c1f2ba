package com.dranoria.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dranoria.BrowserTools
import com.dranoria.R
import com.lanlenex.util.GpsLog
import com.lanlenex.util.Toasts
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.LinkedList

/**
 * Offers support for WebView instances.
 */
class WebViewSupport(val webView: WebView) {

    private val context = webView.context

    /**
     * A transient backward navigation history.
     */
    lateinit var history: LinkedList<Uri>

    // Helper to calculate resource URIs.
    companion object HelpUris {

        /**
         * Returns a help URI for the given local resource ID.
         */
        fun helpUri(context: Context, resId: Int): Uri {
            val resourceName = context.resources.getResourceEntryName(resId)
            return Uri.Builder()
                .scheme("help")
                .authority("res")
                .appendPath(resourceName)
                .build()
        }
    }

    /**
     * The client must be set before any page loads, or help: and res: URLs are not intercepted.
     */
    init {
        // Use custom WebViewClient to handle custom scheme resources.
        webView.webViewClient = ResourceWebViewClient()
        // Pages shown in this view can call BrowserTools through the JavaScript name "tools".
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(BrowserTools(webView.context), "tools")
    }

    /**
     * Tests whether a valid back navigation target is available (aka "can go back").
     * @return true if a valid back navigation target is available
     */
    fun canGoBack() = history.size > 1

    /**
     * Navigates back. Assumes that [canGoBack] returned true.
     */
    fun goBack() {
        // First element is the current page, second one the back navigation target.
        history.pop()
        // Set back target as current page.
        loadUri(history.peek(), false)
    }

    /**
     * Returns the home page.
     * @return true if the home page exists and was loaded.
     */
    fun goHome(): Boolean =
        loadUri(HelpUris.helpUri(context, R.raw.help_home), true)

    /**
     * Reads the whole stream as text and closes it through the reader. The same charset is passed
     * as the encoding, and the base URL is the page URI.
     */
    fun loadStream(uri: Uri, stm: InputStream, pushHistory: Boolean): Boolean {
        try {
            val charset = Charset.defaultCharset()
            var text = stm.bufferedReader(charset).use { it.readText() }
            webView.loadDataWithBaseURL(
                // base URL (and maybe useful for application callbacks)
                uri.toString(),
                // content
                text,
                // content type
                "text/html",
                // coding
                charset.name(),
                null
            )
            // History changes only after the content was handed to the WebView. Its head is the
            // current page, and it must be assigned before a push.
            if (pushHistory) {
                history.push(uri)
            }
            return true
        } catch (e: IOException) {
            GpsLog.errorWithTrace("Failed to load resource:$uri", e)
            return false
        }
    }

    /**
     * @param uri the URI to load.
     * @param pushHistory push the new page to the history if successful.
     * @return true if the uri could be handled.
     */
    fun loadUri(uri: Uri, pushHistory: Boolean): Boolean {
        GpsLog.debug("Loading $uri")
        try {
            // help: URIs are served from the app and need both a host and a path. Any other scheme
            // goes to an external activity.
            if (uri.scheme == "help") {
                val host = uri.host!!
                val path = uri.path!!
                val stream = openResource(host, path)
                return stream.use { loadStream(uri, it, pushHistory) }
            }
            else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    GpsLog.errorWithTrace("Cannot start $uri", e)
                    Toasts.showFormatted(context, R.string.failed_open_url, uri)
                }
                // Returns true even when no activity was found, because the user already saw a
                // toast and the WebView must not load the URI itself.
                return true
            }
        } catch (e: IOException) {
            GpsLog.errorWithTrace("Failed to load resource:$uri", e)
            return false
        }
    }

    @Throws(IOException::class)
    private fun openResource(host: String, path: String): InputStream {
        return if ("assets" == host) {
            // resource will be looked up in the app's asset directory
            context.assets.open(path.substring(1))
        } else if ("res" == host) {
            // resource will be looked up in the package's raw resources
            val name = path.substring(1)
            val localId = context.resources.getIdentifier(name, "raw", context.packageName)
            // getIdentifier returns 0 when no raw resource has that name.
            if (localId != 0) {
                context.resources.openRawResource(localId)
            } else {
                throw IOException(path)
            }
        } else {
            throw IOException(path)
        }
    }

    /**
     * A WebViewClient for help resources. It supports the custom `res` scheme for adding
     * static resources (e.g., images in HTML) as local resources.
     */
    private inner class ResourceWebViewClient : WebViewClient() {

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun shouldInterceptRequest(
            view: WebView,
            url: String
        ): WebResourceResponse? {
            val uri = Uri.parse(url)
            if ("res" == uri.scheme) {
                val name = uri.path?.substring(1)
                val typeName = uri.host
                val localId = context.resources.getIdentifier(name, typeName, context.packageName)
                if (localId != 0) {
                    // Resources can come in different formats such as PNG.
                    if ("png" == uri.getQueryParameter("type")) {
                        // Renders the drawable at its intrinsic size, with an optional
                        // Color.parseColor tint drawn SRC_ATOP, and serves it as PNG.
                        val drawable = context.resources.getDrawable(localId)
                        // We can dynamically adjust the color tint.
                        val color = uri.getQueryParameter("color")
                        if (color != null) {
                            drawable.setColorFilter(
                                Color.parseColor(color),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        }
                        val bitmap = Bitmap.createBitmap(
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                        drawable.draw(canvas)
                        val out = ByteArrayOutputStream()
                        // PNG is lossless, so the quality value 100 is ignored.
                        val result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        // If compressing fails, the raw resource bytes are served instead.
                        if (result) {
                            return WebResourceResponse(
                                null,
                                null,
                                ByteArrayInputStream(out.toByteArray())
                            )
                        }
                    }
                    val stream = context.resources.openRawResource(localId)
                    return WebResourceResponse(
                        null,
                        null,
                        stream
                    )
                }
            }
            return null
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            // Every link goes through loadUri and pushes history. A false result lets the WebView
            // try the URL itself.
            return loadUri(uri, true)
        }
    }
}
