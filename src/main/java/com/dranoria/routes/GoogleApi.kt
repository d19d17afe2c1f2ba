/*
 * Builds and runs requests to the Google Maps Directions and Elevation web services. RouteRequest
 * wraps a Uri.Builder that subclass setters append query parameters to, and addApiKey adds the key
 * read lazily from the manifest. execute then swaps the base URL for the preference value and
 * opens an HttpRequest through HttpClient. Elevations.fillElevation encodes nodes as a polyline,
 * runs the request on the IO dispatcher, parses the JSON reply and writes each returned elevation
 * back onto the matching node in order. Status maps the service's status strings to enum constants
 * through a map shared with this object.
 */
package com.dranoria.routes

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.dranoria.DranoRia
import com.dranoria.util.HttpClient
import com.fenbeno.http.HttpRequest
import com.fenbeno.model.DomainModel
import com.fenbeno.model.Position3D
import com.lanlenex.codegen.AbsPreferenceContainer
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.jsonite.stream.JsonParser
import com.lanlenex.util.CharSequences
import com.lanlenex.util.Streams
import com.lanlenex.util.Toasts
import java.io.IOException
import java.io.InputStreamReader
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GoogleApi {
    private const val API_KEY_META: String = "com.google.android.geo.API_KEY"

    private const val BASE_URL = "https://maps.googleapis.com/maps/api/"

    /**
     * Preference holding the base URL of the Google web APIs; BASE_URL when unset.
     */
    const val BASE_URL_KEY: String = "google_maps_api_url"

    /**
     * Puts the base URL from the preference in place of BASE_URL at the start of uri.
     */
    private fun atBaseUrl(context: Context, uri: Uri): Uri = Uri.parse(
        AbsPreferenceContainer.newInstance(context).getString(BASE_URL_KEY, BASE_URL) +
                uri.toString().substring(BASE_URL.length))

    /**
     * Top-level field of a service reply whose string value is looked up with Status.fromCode.
     */
    const val STATUS_FIELD: String = "status"

    /**
     * Filled by each Status constant's init block when the enum class is first loaded, keyed by
     * the exact code string; fromCode lives on Status, so a lookup always loads the enum and fills
     * the map first.
     */
    private val STATUS_BY_CODE: MutableMap<String, Status> = LinkedHashMap()

    // Read once from the application's manifest meta-data.
    private val apiKey: String by lazy {
        // Uses the application instance rather than a caller's context, and runs on the first
        // addApiKey call.
        val context = DranoRia.getInstance()
        val packageManager = context.packageManager
        val packageName = context.packageName
        val flags = PackageManager.GET_META_DATA
        val info = packageManager.getPackageInfo(packageName, flags)
        val applicationInfo = info.applicationInfo!!
        val metaData = applicationInfo.metaData
        // A missing meta-data bundle or entry throws NullPointerException at that call; because
        // the lazy initializer failed, the value stays unset and the next access tries again.
        metaData.getString(API_KEY_META)!!
    }

    /**
     * Each code string equals its constant's name and is matched case-sensitively.
     */
    enum class Status(val code: String) {
        OK("OK"),

        NOT_FOUND("NOT_FOUND"),

        ZERO_RESULTS("ZERO_RESULTS"),

        MAX_WAYPOINTS_EXCEEDED("MAX_WAYPOINTS_EXCEEDED"),

        INVALID_REQUEST("INVALID_REQUEST"),

        OVER_QUERY_LIMIT("OVER_QUERY_LIMIT"),

        REQUEST_DENIED("REQUEST_DENIED"),

        UNKNOWN_ERROR("UNKNOWN_ERROR");

        init {
            STATUS_BY_CODE[code] = this
        }

        companion object {
            /**
             * Returns null for any string not listed, which fillElevation treats like a non-OK
             * status.
             */
            fun fromCode(code: String): Status? {
                return STATUS_BY_CODE[code]
            }
        }
    }

    /**
     * Setters only append, so calling one twice adds the same parameter twice rather than
     * replacing it.
     */
    open class RouteRequest(uri: String) {
        protected var uriBuilder: Uri.Builder

        init {
            uriBuilder = Uri.parse(uri).buildUpon()
        }

        /**
         * execute does not add the key itself, so it must be called before execute, including
         * before fillElevation, for the request to carry it.
         */
        fun addApiKey() {
            uriBuilder.appendQueryParameter("key", apiKey)
        }

        @Throws(IOException::class)
        fun execute(context: Context): HttpRequest {
            val client = HttpClient(context)
            // The URI is built from the parameters appended so far, so setters called later do not
            // change the returned request.
            val url = atBaseUrl(context, uriBuilder.build())
            val request = client.open(url)
            client.addHeaders(request)
            return request
        }
    }

    class Directions : RouteRequest(DIRECTIONS_URL) {
        fun setOrigin(pos: Position3D) {
            appendLocation("origin", pos)
        }

        fun setDestination(pos: Position3D) {
            appendLocation("destination", pos)
        }

        /**
         * The whole list goes into one parameter with entries separated by '|'.
         */
        fun setWaypoints(waypoints: List<String>?) {
            uriBuilder.appendQueryParameter("waypoints",
                CharSequences.join("|", waypoints))
        }

        fun setAvoid(conditions: List<String>?) {
            uriBuilder.appendQueryParameter("avoid",
                CharSequences.join("|", conditions))
        }

        fun appendLocaleLanguage() {
            val locale = Locale.getDefault()
            var language = locale.language
            val country = locale.country
            // The set's regional entries use a hyphen and an upper-case region, so language "pt"
            // with country "br" gives "pt-BR"; Locale.ENGLISH keeps the case mapping independent
            // of the device locale.
            if (country != null) {
                language += "-" + country.uppercase(Locale.ENGLISH)
            }
            if (!SUPPORTED_LANGUAGES.contains(language)) {
                language = null
                if (country != null) {
                    // Fallback for a regional tag the set lacks: "de-AT" is missing, so the loop
                    // looks for an entry whose part before '-' (or whole text) equals "de" and
                    // picks "de". When several entries share that language, HashSet order decides
                    // which one is found first.
                    for (supportedLanguage in SUPPORTED_LANGUAGES) {
                        val i = supportedLanguage.indexOf('-')
                        val supportedCountry =
                            if (i > 0) supportedLanguage.substring(0, i)
                            else supportedLanguage
                        if (locale.language == supportedCountry) {
                            language = supportedLanguage
                            break
                        }
                    }
                }
                // Used when no entry shares the locale's language at all.
                if (language == null) {
                    language = "en"
                }
            }
            appendLanguage(language)
        }

        /**
         * Passed through unchecked; a null mode still appends the parameter.
         */
        fun setMode(mode: String?) {
            uriBuilder.appendQueryParameter("mode", mode)
        }

        /**
         * Meant for UNITS_METRIC or UNITS_IMPERIAL.
         */
        fun setUnits(units: String?) {
            uriBuilder.appendQueryParameter("units", units)
        }

        private fun appendLanguage(language: String) {
            uriBuilder.appendQueryParameter("language", language)
        }

        private fun appendLocation(name: String, position: Position3D) {
            uriBuilder.appendQueryParameter(name, formatLatLng(position))
        }

        companion object {
            /**
             * Requests distances in metric units.
             */
            const val UNITS_METRIC: String = "metric"

            /**
             * Requests distances in imperial units.
             */
            const val UNITS_IMPERIAL: String = "imperial"

            /**
             * Field names in a Directions reply, where routes contain legs and legs contain steps.
             */
            const val KEY_ROUTES: String = "routes"

            const val KEY_LEGS: String = "legs"
            const val KEY_STEPS: String = "steps"
            const val KEY_HTML_INSTRUCTIONS: String = "html_instructions"

            const val KEY_START_LOCATION: String = "start_location"
            const val KEY_LAT: String = "lat"
            const val KEY_LNG: String = "lng"
            const val KEY_POLYLINE: String = "polyline"
            const val KEY_POINTS: String = "points"

            // Transit information
            const val KEY_TRANSIT_DETAILS: String = "transit_details"
            const val KEY_ARRIVAL_TIME: String = "arrival_time"
            const val KEY_DEPARTURE_TIME: String = "departure_time"

            const val KEY_ARRIVAL_STOP: String = "arrival_stop"
            const val KEY_DEPARTURE_STOP: String = "departure_stop"
            const val KEY_TEXT: String = "text"
            const val KEY_URL: String = "url"

            // Line
            const val KEY_LINE: String = "line"
            const val KEY_NAME: String = "name"
            const val KEY_SHORT_NAME: String = "short_name"
            const val KEY_HEADWAY: String = "headway"
            const val KEY_NUM_STOPS: String = "num_stops"
            const val KEY_TEXT_COLOR: String = "text_color"
            const val KEY_AGENCIES: String = "agencies"
            const val KEY_PHONE: String = "phone"

            const val KEY_FARE: String = "fare"
            const val KEY_WARNINGS: String = "warnings"
            const val KEY_COPYRIGHTS: String = "copyrights"

            const val KEY_ERROR_MESSAGE: String = "error_message"

            /**
             * Starts with BASE_URL, as atBaseUrl requires.
             */
            private const val DIRECTIONS_URL = BASE_URL + "directions/json"

            /**
             * Values accepted for the language parameter; exact matches win, and otherwise the
             * part before '-' serves as the fallback key.
             */
            private val SUPPORTED_LANGUAGES: MutableSet<String> = hashSetOf(
                "af", "ja", "sq", "kn", "am", "kk", "ar", "km",
                "hy", "ko", "az", "ky", "eu", "lo", "be", "lv", "bn",
                "lt", "bs", "mk", "bg", "ms", "my", "ml", "ca", "mr",
                "zh", "mn", "zh-CN", "ne", "zh-HK", "no", "zh-TW", "pl",
                "hr", "pt", "cs", "pt-BR", "da", "pt-PT", "nl", "pa",
                "en", "ro", "en-AU", "ru", "en-GB", "sr", "et", "si",
                "fa", "sk", "fi", "sl", "fil", "es", "fr", "es-419",
                "fr-CA", "sw", "gl", "sv", "ka", "ta", "de", "te", "el",
                "th", "gu", "tr", "iw", "uk", "hi", "ur", "hu", "uz",
                "is", "vi", "id", "zu", "it")
        }
    }

    class Elevations : RouteRequest(ELEVATION_URL) {
        fun setLocations(locations: Iterable<String>?) {
            uriBuilder.appendQueryParameter("locations",
                CharSequences.join("|", locations))
        }

        /**
         * The "enc:" prefix marks the value as an encoded polyline instead of a '|' list;
         * setLocations uses the same parameter name, so calling both sends two locations
         * parameters.
         */
        fun setEncodedLocations(locations: String) {
            uriBuilder.appendQueryParameter("locations", "enc:$locations")
        }

        @Throws(IOException::class)
        suspend fun fillElevation(context: Context,
                          nodes: Iterable<DomainModel.Node>) {
            // Network I/O and JSON parsing run on the IO dispatcher, not the caller's thread.
            withContext(Dispatchers.IO) {
                val encoded = PolylineCodec.encodePolylineFixed(nodes)
                // A null encoding throws NullPointerException before any request is sent.
                setEncodedLocations(encoded!!)

                val request = execute(context)
                val response = request.response

                // Closes the response on every branch, including when parsing or saving throws.
                response.use {
                    val code = response.responseCode
                    when (code) {
                        // An HTTP 200 can still carry a failure, so the JSON status field decides
                        // whether results are applied.
                        200 -> {
                            // The inner use closes the body stream once parsing finishes, so only
                            // the parsed object leaves the block.
                            val root = response.openBody().use { stream ->
                                val reader = InputStreamReader(stream,
                                    Streams.UTF8)
                                val document = JsonParser.parse(reader)
                                document.asObject()
                            }
                            val status = root[STATUS_FIELD]!!.asString()
                            val statusCode = Status.fromCode(status)

                            if (statusCode === Status.OK) {
                                // Results are matched to nodes by position, so the i-th elevation
                                // goes to the i-th node; this relies on the service returning one
                                // result per location in request order.
                                val iterator = nodes.iterator()
                                val results = root[KEY_RESULTS]!!.asArray()
                                for (result in results) {
                                    val meta = result.asObject()
                                    val elevation = meta[KEY_ELEVATION]!!.asFloat()
                                    val node = iterator.next()
                                    node.alt = elevation
                                    // A failed save reports a storage error and carries on with
                                    // the remaining results, so earlier nodes stay updated.
                                    try {
                                        node.save()
                                    } catch (e: DataUnavailableException) {
                                        DranoRia.showStorageError(e)
                                    }
                                }
                            } else {
                                Toasts.showSuspended(context,
                                    "Could not get elevation: $statusCode")
                            }
                        }

                        // HTTP 400 is reported as too many elements, whatever the actual cause.
                        400 -> Toasts.showSuspended(context, "Too many elements")

                        else -> Toasts.showSuspended(context,
                            "Request failed: " + response.responseMessage)
                    }
                }
            }
        }

        companion object {
            private const val ELEVATION_URL = BASE_URL + "elevation/json"

            const val KEY_RESULTS: String = "results"

            const val KEY_ELEVATION: String = "elevation"
        }
    }

    /**
     * Joins the two coordinates with a comma and no space, e.g. 48.2 and 16.37 give "48.2,16.37".
     */
    fun formatLatLng(pos: Position3D): String {
        return pos.lat.toString() + "," + pos.lng
    }
}
