/*
 * Fetches a driving, transit or other route from the Google Directions API through the nodes the
 * user picked, and imports it as a stream of turn nodes and decoded track points. The travel mode
 * and the avoid options come from two spinners. When nodes arrive, `startImport` launches a
 * coroutine on the lifecycle scope. `importRoutes` runs on the IO dispatcher and builds the
 * request, parses the JSON and writes nodes inside one datastore transaction. `finishImport` then
 * reports the outcome on the main thread. The coroutine, the `importJob` handle and the `imported`
 * reference tie these steps together, and `isActive` is polled at each route, leg and point so
 * that Stop can end the work.
 */
package com.dranoria.routes

import android.location.Location
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
import app.binding.CreateGoogleDirFragmentBinding
import app.binding.SimpleDropdownItem2Binding
import com.dranoria.DatastoreManager
import com.dranoria.GpsResources
import com.dranoria.streams.StreamNode
import com.dranoria.util.ListViewEx
import com.dranoria.util.Timer
import com.dranoria.waypoints.SpeedTracker
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.DomainModel.Stream
import com.fenbeno.model.NodeSupport
import com.fenbeno.model.StockIconDef
import com.fenbeno.model.StreamSupport
import com.fenbeno.model.Style
import com.fenbeno.model.withEditor
import android.text.TextUtils
import com.lanlenex.datastore.Datastore
import com.lanlenex.datastore.withDataOrNotifyFragment
import com.lanlenex.jsonite.JsonObject
import com.lanlenex.jsonite.stream.JsonParser
import com.lanlenex.util.GpsLog
import com.lanlenex.util.Streams
import com.lanlenex.util.TimeSpan
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref

class GoogleDirectionsFragment : CreateRouteFragment(GpsResources.Layout2.create_google_dir_fragment) {

    /**
     * Assigned before `super.onViewCreated` runs, so the `viewFlipper` and `listView` getters
     * below can read it from then on.
     */
    private lateinit var binding: CreateGoogleDirFragmentBinding

    override val viewFlipper: ViewFlipper
        get() = binding.buttons!!.flipper

    override val listView: ListViewEx
        get() = binding.list

    /**
     * Handle on the running import coroutine; null until the first import starts, and cancelled by
     * `onStopClicked`.
     */
    private var importJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = CreateGoogleDirFragmentBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

        // Each spinner position indexes the mode code array, and `importRoutes` sends that code as
        // the request mode.
        binding.routeType.adapter = TravelModeAdapter()

        val avoids = RouteTemplate.fromResources(
            resources,
            GpsResources.Array2.google_dir_avoid_codes,
            GpsResources.Array2.google_dir_avoid_names,
            GpsResources.Array2.google_dir_avoid_descriptions
        )
        // The codes, names and descriptions are read as parallel arrays; the `!!` throws if
        // `fromResources` returns null.
        binding.avoids.adapter = AvoidAdapter(avoids!!)
    }

    override fun onNodesReady(nodes: List<Node>?) {
        super.onNodesReady(nodes)
        // The `!!` throws if the superclass delivers null instead of a list.
        startImport(nodes!!)
    }

    override fun onStopClicked() {
        super.onStopClicked()
        // Cancelling takes effect only where the import checks `isActive`: before each route and
        // each leg, and in `PointAppender.isCancelled` for the polyline codec.
        importJob?.cancel()
    }

    private fun startImport(nodes: List<Node>) {
        // Launched on the fragment's `lifecycleScope`, so the import is also cancelled when that
        // lifecycle ends.
        importJob = lifecycleScope.launch {

            // Written on the IO thread and read on the main thread; it holds the `StreamNode` of
            // the last route whose style editing began, or null if none did.
            val imported = Ref.ObjectRef<StreamNode?>()
            val context = requireContext()
            // The tracker's callback can fire from the IO thread, so it relaunches `deliver` on
            // the Main dispatcher.
            val state = SpeedTracker(context) {
                lifecycleScope.launch(Dispatchers.Main) { deliver(this@SpeedTracker) }
            }

            try {
                withContext(Dispatchers.IO) {
                    // The outer `launch` scope is passed, not the `withContext` scope, so every
                    // `isActive` check sees the cancellation of `importJob` itself.
                    importRoutes(nodes, this@launch, state, imported)
                }

                withContext(Dispatchers.Main) {
                    finishImport(this@launch, state, imported)
                }
            } catch (e: CancellationException) {
                setHintResource(GpsResources.Strings.cancelled_text)
                showList()
                throw e
            } catch (e: Exception) {
                // Catches network errors, JSON errors and the `!!` failures on missing response
                // keys, and shows the message; it falls back to `toString` when there is no
                // localized message.
                setHintMessage(e.localizedMessage ?: e.toString())
            }
        }
    }

    private fun finishImport(
        scope: CoroutineScope,
        state: SpeedTracker,
        imported: Ref.ObjectRef<StreamNode?>
    ) {
        // Sets the progress to 1 of 1 before the outcome is decided.
        state.update(1, 1)
        if (!scope.isActive) {
            setHintResource(GpsResources.Strings.cancelled_text)
            showList()
        }
        if (scope.isActive) {
            val route = imported.element
            // Stays null when the HTTP code is not 200, when the API status is not OK, or when the
            // response has no routes.
            if (route == null) {
                setHintResource(GpsResources.Strings.no_route_found)
            } else {
                withDataOrNotifyFragment { saveRoute(route) }
                state.updateSummary()
            }
            // `openStream` is called even when `route` is null, right after the no-route hint is
            // set.
            openStream(route)
        }
    }

    private fun saveRoute(streamNode: StreamNode) {
        with(streamNode) { stream.save() }
    }

    /**
     * Drop-down rows show each template's title and url. The closed spinner shows every checked
     * item joined by ", ", or the none text when nothing is checked.
     */
    inner class AvoidAdapter(allAvoids: List<RouteTemplate>) : ArrayAdapter<RouteTemplate>(
        requireActivity(),
        android.R.layout.simple_spinner_item,
        allAvoids
    ) {
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A new row is inflated on every call; `convertView` is not reused here.
            val row = SimpleDropdownItem2Binding.inflate(
                LayoutInflater.from(this@GoogleDirectionsFragment.context), parent, false
            )
            val item = getItem(position)!!
            row.firstLine.text = item.title
            row.secondLine.text = item.url
            return row.root
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = convertView
                ?: LayoutInflater.from(this@GoogleDirectionsFragment.context)
                    .inflate(android.R.layout.simple_spinner_item, parent, false)
            val text = row as TextView
            if (binding.avoids.checked.isNotEmpty()) {
                text.text = TextUtils.join(", ", binding.avoids.checked)
            } else {
                text.setText(GpsResources.Strings.none_text)
            }
            return text
        }

    }

    /**
     * The items are the API mode codes, while the displayed text comes from the names and
     * descriptions arrays at the same index, so all three arrays must stay the same length and
     * order.
     */
    inner class TravelModeAdapter : ArrayAdapter<String>(
        requireActivity(),
        android.R.layout.simple_spinner_item,
        resources.getStringArray(GpsResources.Array2.travel_mode_codes)
    ) {
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = SimpleDropdownItem2Binding.inflate(
                LayoutInflater.from(this@GoogleDirectionsFragment.context), parent, false
            )
            row.firstLine.text =
                resources.getStringArray(GpsResources.Array2.travel_mode_names)[position]
            row.secondLine.text =
                resources.getStringArray(GpsResources.Array2.travel_mode_descriptions)[position]
            return row.root
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = convertView
                ?: LayoutInflater.from(this@GoogleDirectionsFragment.context)
                    .inflate(android.R.layout.simple_spinner_item, parent, false)
            val text = row as TextView
            val modes = resources.getStringArray(GpsResources.Array2.travel_mode_names)
            // The closed view always shows the name at the spinner's current selection, whatever
            // `position` is passed in.
            text.text = modes[binding.routeType.selectedItemPosition]
            return text
        }
    }

    private fun importRoutes(
        nodes: List<Node>,
        scope: CoroutineScope,
        state: SpeedTracker,
        imported: Ref.ObjectRef<StreamNode?>
    ) {
        // Printed in the debug log lines below to mark how far the import has got.
        val timer = Timer("import-timer")

        // Checks the node count against a minimum of 2 and no practical maximum, since origin and
        // destination are both required.
        validateNodes(nodes, 2, Int.MAX_VALUE)

        val datastore = DatastoreManager.requireDatastore()
        // The `finally` block calls `rollback` on every exit, including the early returns and
        // exceptions; `commit` is reached only once a route's finish node has been inserted.
        val tx = datastore.beginTransaction()
        try {
            val directions = GoogleApi.Directions()
            directions.addApiKey()
            directions.setOrigin(nodes.first())
            directions.setDestination(nodes.last())
            // Every node between the first and the last becomes a waypoint. With 4 nodes, the loop
            // runs i = 1..2, so two waypoints are sent.
            if (nodes.size > 2) {
                val waypoints = ArrayList<String>()
                for (i in 1..nodes.size - 2) {
                    waypoints.add(GoogleApi.formatLatLng(nodes[i]))
                }
                directions.setWaypoints(waypoints)
            }
            directions.setUnits("metric")
            directions.appendLocaleLanguage()

            val modes = resources.getStringArray(GpsResources.Array2.travel_mode_codes)
            directions.setMode(modes[binding.routeType.selectedItemPosition])

            // The ids of the checked avoid templates are sent as strings; an empty selection
            // leaves the parameter unset.
            val avoids = binding.avoids.checked.map { (it as RouteTemplate).id.toString() }
            if (avoids.isNotEmpty()) directions.setAvoid(avoids)

            val response = directions.execute(requireContext()).response

            // On a non-200 reply, only the summary is set and `imported` stays null, so
            // `finishImport` shows the no-route hint.
            if (response.responseCode != 200) {
                state.summary = (response.responseMessage)
                return
            }
            // The body stream is closed by `use` once the UTF-8 JSON has been parsed into an
            // object.
            val json = response.openBody().use { stream ->
                GpsLog.debug("Start loading data $timer")
                state.setSummaryResource(GpsResources.Strings.loading_message)
                state.update(-1, 0)
                JsonParser.parse(
                    InputStreamReader(
                        stream,
                        Streams.UTF8
                    )
                ).asObject()
            }

            val status = GoogleApi.Status.fromCode(json["status"]!!.asString())
            if (GoogleApi.Status.OK != status) {
                // The `!!` on `error_message` throws when the key is absent, and `startImport`
                // then shows that exception's message instead.
                state.summary = ("Server returned ${status?.code ?: "null"}\n${json["error_message"]!!.asString()}\n")
            } else {
                GpsLog.debug("Start processing data $timer")
                state.setSummaryResource(GpsResources.Strings.processing_message)
                state.update(-2, 0)

                // The first pass only counts steps across all routes and legs to give the progress
                // total. For example, legs of 5 and 7 steps give 12.
                val elements = json["routes"]!!.asArray()
                val numSteps = Ref.IntRef()
                for (element in elements) {
                    val route = element.asObject()
                    val routeLegs = route["legs"]!!.asArray()
                    for (leg in routeLegs) {
                        val steps = leg.asObject()["steps"]!!.asArray()
                        numSteps.element += steps.size
                    }
                }

                // The second pass writes the nodes, checking for cancellation before each route.
                for (element in elements) {
                    if (!scope.isActive) break
                    val route = element.asObject()
                    // A fresh rank counter per route: the start node takes 0, each turn node the
                    // next value, and the finish node the last.
                    val rank = Ref.LongRef()

                    val streamName = requireActivity().getString(GpsResources.Strings.to_prefix, nodes.last().safeName)

                    // A stream from `getStream()` is reused. Otherwise each route gets a new
                    // stream named with the `to_prefix` text and the destination's safe name.
                    val stream = getStream() ?: run {
                        val newStream = StreamSupport.newStream(datastore)
                        newStream.name = streamName
                        newStream
                    }

                    val description = buildString {
                        append(route["copyrights"]!!.asString())
                        append(LINE_BREAK)
                        val warnings = route["warnings"]!!.asArray()
                        for (w in warnings) {
                            append(w.asString())
                            append(LINE_BREAK)
                        }
                        val fare = route["fare"]!!
                        if (fare.isObject) {
                            val f = fare.asObject()
                            append("Fare: ").append(f["text"]!!.asString()).append(LINE_BREAK)
                        }
                    }
                    stream.description = description

                    stream.styleObj.withEditor { it.run {
                        val s = putOrCreate(putRootValue("type", "sequence", true), "type", "route", true)

                        // Set before the legs are imported, so a route cancelled midway still
                        // leaves this non-null; `finishImport` then checks `isActive` first.
                        imported.element = StreamNode.nodeFor(stream, s)

                        val polylineStyle = putOrCreate(s, "type", "polyline", true)

                        setName(s, streamName)
                        setDescription(s, description)

                        GpsLog.debug("Start importing legs $timer")

                        // The first picked node is cloned and ranked as the route's start.
                        val start = nodes.first().clone()
                        start.rank = rank.element++
                        datastore.insert(start)
                        stream.insert(start, s)

                        // A false result means cancellation: returning from `withEditor` skips the
                        // finish node and the `commit`.
                        if (!importLegs(route, s, polylineStyle, state, rank, numSteps, stream, datastore, scope)) {
                            return@withEditor
                        }

                        val finish = nodes.last().clone()
                        finish.rank = rank.element++
                        datastore.insert(finish)
                        stream.insert(finish, s)

                        tx.commit()

                        GpsLog.debug("All legs imported $timer")
                    } }
                }
            }
        } finally {
            tx.rollback()
        }
    }

    /** Imports the turn nodes and track points of all legs; returns false when cancelled. */
    private fun Style.StyleEditor.importLegs(
        route: JsonObject,
        streamStyle: String,
        polylineStyle: String,
        state: SpeedTracker,
        rank: Ref.LongRef,
        numSteps: Ref.IntRef,
        stream: Stream,
        datastore: Datastore,
        scope: CoroutineScope
    ): Boolean {
        // Running total of decoded polyline points. It is the rank base handed to each step's
        // `PointAppender`, so point ranks keep rising from step to step.
        var pointCount = 0
        val legs = route["legs"]!!.asArray()
        for (leg in legs) {
            // Checked once per leg; a cancelled import returns before adding more turns.
            if (!scope.isActive) return false
            val steps = leg.asObject()["steps"]!!.asArray()
            for (step in steps) {
                val s1 = step.asObject()
                val start = s1["start_location"]!!.asObject()

                // One turn node per step, placed at the step's start location; the HTML
                // instructions are converted to plain text for its name.
                with(NodeSupport.newNode(start["lat"]!!.asDouble(), start["lng"]!!.asDouble())) {
                    name = Html.fromHtml(s1["html_instructions"]!!.asString()).toString()
                    val transit = s1["transit_details"]!!
                    if (transit.isObject) {
                        // Only transit steps get a description, built by `lineHtml`.
                        description = lineHtml(transit.asObject()!!)
                    }
                    styleObj.withEditor { setIcon(StockIconDef.TURN) }
                    removeTime()
                    setTag("turn")
                    this.rank = rank.element++
                    save()
                    stream.insert(this, streamStyle)
                }

                // One tick per step, counted before the step's polyline is decoded.
                state.tick()

                // The codec returns how many points it produced, and that count is added to
                // `pointCount`.
                pointCount += PolylineCodec.decodePolylineFixed(
                    s1["polyline"]!!.asObject()["points"]!!.asString(),
                    PointAppender(stream, polylineStyle, pointCount, datastore, scope)
                )
                // Progress compares `rank` (the start node plus the turns so far) with the total
                // step count. After 3 steps of 12, that gives update(4, 12).
                updateProgress(state, rank.element.toInt(), numSteps.element)
            }
        }
        return true
    }

    private fun updateProgress(
        state: SpeedTracker,
        current: Int,
        total: Int
    ) {
        state.update(current, total)
    }

    /** Builds an HTML summary of the transit details of a step. */
    private fun lineHtml(h: JsonObject): String {
        val d = StringBuilder()
        val line = h["line"]!!
        if (line.isObject) {
            val l = line.asObject()
            val textColor = l["text_color"]!!
            // Falls back to black when the line has no text colour.
            val color = if (!textColor.isNull) textColor.asString() else "#000000"
            d.append("<font color=\"").append(color).append("\">").append("<b>")
            val lineName = l["name"]!!
            // Uses the line's full name, or its short name when the name is null.
            if (!lineName.isNull) {
                d.append(lineName.asString())
            } else {
                d.append(l["short_name"]!!.asString())
            }
            d.append("</b>").append("</font>")
            val headway = h["headway"]!!
            // The headway is in seconds and `TimeSpan` takes milliseconds. For example, 600
            // becomes 600000 and is formatted after "every".
            if (headway.isNumber) {
                d
                    .append(" every ")
                    .append(TimeSpan(headway.asLong() * 1000).format())
            }
            val stops = h["num_stops"]!!
            if (stops.isNumber) {
                d
                    .append(", ")
                    .append(stops.asInt())
                    .append(" stops")
            }
            val agencies = l["agencies"]!!
            if (agencies.isArray) {
                // Each agency is wrapped in parentheses as a link to its url, followed by a `tel:`
                // link when a phone number exists.
                for (element in agencies.asArray()) {
                    val a = element.asObject()
                    d
                        .append(" (")
                        .append("<a href=\"")
                        .append(a["url"]!!.asString())
                        .append("\">")
                        .append(a["name"]!!.asString())
                        .append("</a>")
                    val phone = a["phone"]!!
                    if (!phone.isNull) {
                        val p = phone.asString()
                        d
                            .append(" <a href=\"tel:")
                            .append(p)
                            .append("\">")
                            .append(p)
                            .append("</a>")
                    }
                    d.append(")")
                }
            }
            d.append(LINE_BREAK)
        }
        // Departure and arrival each take one line of the form "time - stop". Missing parts are
        // skipped, but both line breaks are always appended.
        val depTime = h["departure_time"]!!
        if (depTime.isObject) {
            d.append(depTime.asObject()["text"]!!.asString())
        }
        val depStop = h["departure_stop"]!!
        if (depStop.isObject) {
            d.append(" - ").append(depStop.asObject()["name"]!!.asString())
        }
        d.append(LINE_BREAK)
        val arrTime = h["arrival_time"]!!
        if (arrTime.isObject) {
            d.append(arrTime.asObject()["text"]!!.asString())
        }
        val arrStop = h["arrival_stop"]!!
        if (arrStop.isObject) {
            d.append(" - ").append(arrStop.asObject()["name"]!!.asString())
        }
        d.append(LINE_BREAK)
        return d.toString()
    }

    /**
     * Receives each decoded polyline point and appends it to the stream under the polyline style.
     * Its rank is the base passed in plus the point's sequence number, and the node is stored with
     * `datastore.put`.
     */
    private class PointAppender(
        val stream: Stream,
        val name: String,
        val rank: Int,
        val datastore: Datastore,
        val scope: CoroutineScope
    ) : PolylineCodec.PolylineListener {
        /**
         * Each step gets a new appender, so the first point of every step is appended with a null
         * previous location.
         */
        var lastLocation: Location? = null
        override fun onPoint(lat: Double, lng: Double, sequence: Int) {
            val location = Location("file")
            location.latitude = lat
            location.longitude = lng
            val node = stream.append(location, lastLocation, name);
            node.rank = rank.toLong() + sequence
            datastore.put(node)
            lastLocation = location
        }

        /**
         * Passes the coroutine's state to the codec, so decoding can check for cancellation point
         * by point.
         */
        override fun isCancelled(): Boolean =
            !scope.isActive
    }

    companion object {
        /**
         * Separator for every HTML description built here.
         */
        private const val LINE_BREAK = "<br/>"
    }
}
