/*
 * Acts as the root object that scripts use to reach the app: datastore streams, the device's last
 * known location, toasts, logging, loading further scripts, and HTTP loads whose response is
 * passed to a script callback. The stream getters and stream() resolve a datastore stream, then
 * ask ScriptHost for a "Stream" object built from its URI, turning DataUnavailableException into
 * ScriptException. load() starts a coroutine in a main-thread scope, and doLoad moves the request
 * and the callback onto the IO dispatcher inside a Rhino Context.
 */
package com.lanlenex.ninja.script

import android.location.LocationManager
import android.net.Uri
import com.dranoria.DranoRia
import com.dranoria.DatastoreManager.fromUri
import com.dranoria.DatastoreManager.requireDatastore
import com.dranoria.util.HttpClient
import com.fenbeno.model.DomainModel
import com.fenbeno.model.StockStreamDef
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.Announcement
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.annotations.JSConstructor
import org.mozilla.javascript.annotations.JSFunction
import org.mozilla.javascript.annotations.JSGetter

/**
 * <p>Scripting client enrty point.</p>
 */
class JsApplication : ScriptableObject() {

    companion object {

        /**
         * Name of this class.
         */
        const val NAME = "Application"

        /**
         * Camera activity name.
         */
        const val CAMERA = "camera"
        /**
         * Satellites activity name.
         */
        const val SATELLITES = "satellites"

        /**
         * Every argument must implement ScriptModule; the first that doesn't throws
         * ClassCastException, after earlier arguments are already registered. The script always
         * receives null.
         */
        @JvmStatic
        @JSFunction
        fun <T> register(context: Context?, scriptable: Scriptable?, args: Array<Any?>, function: Function?): Any? {
            for (arg in args) {
                (arg as ScriptModule).register()
            }
            return null
        }
    }

    /**
     * MainScope runs on the main dispatcher, and this class never cancels it, so a load keeps
     * running after the script finishes.
     */
    val scope = MainScope()

    override fun getClassName(): String = NAME

    @JSConstructor
    fun ctor() {
        // These are read-only properties of each instance, so scripts can pass the same names that
        // the activity start function matches.
        putConstProperty(this, "CAMERA", CAMERA)
        putConstProperty(this, "SATELLITES", SATELLITES)
    }

    @get:JSGetter
    @get:Throws(ScriptException::class)
    val waypoints: JsStream; get() = getStockStream(StockStreamDef.WAYPOINTS)

    @get:JSGetter
    @get:Throws(ScriptException::class)
    val pictures: JsStream; get() = getStockStream(StockStreamDef.PICTURES)

    @get:JSGetter
    @get:Throws(ScriptException::class)
    val lostAndFound: JsStream; get() = getStockStream(StockStreamDef.LOST_AND_FOUND)

    @get:JSGetter
    @get:Throws(ScriptException::class)
    val messages: JsStream; get() = getStockStream(StockStreamDef.SYSTEM_MESSAGES)

    @get:JSGetter
    val location: JsLocation
        get() {
            // The Location object is created through ScriptHost and then filled in place with the
            // last known location that LocationUtils picks from the LocationManager.
            val loc = ScriptHost.instance.newObject("Location") as JsLocation
            val locationManager = DranoRia.getInstance().getSystemService(android.content.Context.LOCATION_SERVICE) as LocationManager
            loc.setTo(LocationUtils.getBestLastKnownLocation(locationManager))
            return loc
        }

    @JSFunction
    @Throws(MalformedURLException::class)
    fun load(url: String?, onLoaded: Function?) {
        // load returns at once; IOException, including MalformedURLException, is only logged, so
        // the script gets no error report.
        scope.launch {
            try {
                doLoad(url, onLoaded)
            } catch (ex: IOException) {
                GpsLog.errorWithTrace("Script load failed", ex)
            }
        }
    }

    private suspend fun doLoad(url: String?, onLoaded: Function?) {

        GpsLog.debug("Script loading url $url")

        val host = ScriptHost.instance

        withContext(Dispatchers.IO) {
            val httpClient = HttpClient(DranoRia.getInstance())
            val uri = Uri.parse(url)
            val response = httpClient.open(uri).response
            val dynamic = host.newObject("Content", response)
            // Rhino needs a Context bound to the current thread before script code runs, and enter
            // and exit must pair on that thread; no suspension happens between them, and exit sits
            // in finally.
            Context.enter()
            try {
                // A null onLoaded throws NullPointerException here, and the catch logs it like any
                // other callback failure.
                host.callFunction(onLoaded!!, dynamic)
            } catch (ex: Exception) {
                GpsLog.errorWithTrace("Load callback failed", ex)
            } finally {
                Context.exit()
                // The response is closed only after the callback returns, so onLoaded must read
                // the Content object before it returns.
                response.close()
            }
        }
    }

    @JSFunction
    @Throws(IOException::class)
    fun loadScript(name: String) {
        ScriptHost.instance.loadScript(FileScript(File(name)))
    }

    @JSFunction
    fun toast(message: String?) {
        Announcement.Builder(DranoRia.getInstance())
                .messageText(message)
                .show()
    }

    @JSFunction
    @Throws(IOException::class)
    fun stream(uri: String?): JsStream {
        try {
            // A null result from fromUri throws NullPointerException, which is not turned into
            // ScriptException.
            val ms = fromUri(Uri.parse(uri), DomainModel.Stream::class.java)!!
            return ScriptHost.instance.newObject("Stream", ms.uri.toString()) as JsStream
        } catch (ex: DataUnavailableException) {
            throw ScriptException(ex)
        }

    }

    @JSFunction
    fun log(message: String?) {
        GpsLog.info(message)
    }

    fun getStockStream(def: StockStreamDef): JsStream {
        // requireDatastore is called outside the try, so any exception it throws passes through
        // unwrapped.
        val ds = requireDatastore()
        return try {
            val ms = def.getOrCreateStream(ds)
            ScriptHost.instance.newObject("Stream", ms.uri.toString()) as JsStream
        } catch (ex: DataUnavailableException) {
            throw ScriptException(ex)
        }

    }
}
