/*
 * Downloads every map tile covering a bounding box over a range of zoom levels into a datastore
 * stream and reports progress to a target progress fragment. onActivityCreated reads the map key
 * and bounds from the arguments and passes them to start, which dispatches on the map's bulk
 * strategy and calls startDownload for UNBOUND. startDownload sets the stream's style type, resets
 * the counters, then launches four worker coroutines reading from a bounded channel and one
 * producer filling it from BulkDownloadProvider's tile sequence. The provider caps the zoom range
 * so the tile total stays within MAX_TILES and yields tasks only for tiles not already stored.
 * Atomic counters are shared between producer and workers, and cancelling the scope in onDestroy
 * or release stops them.
 */
package com.fenbeno.map.viewer

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import androidx.fragment.app.Fragment
import com.dranoria.DatastoreManager
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.util.HttpClient
import com.dranoria.util.JsonParcelable
import com.fenbeno.geo.BoundingBox
import com.fenbeno.model.BulkStrategy
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MapDefinition
import com.fenbeno.model.MapStreams
import com.fenbeno.model.Style
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.gl.model.TileLayer
import com.lanlenex.util.GpsLog
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

class BulkDownloaderFragment : Fragment() {

    private var area: BoundingBox? = null

    private var mapDefinition: MapDefinition? = null

    private var stream: DomainModel.Stream? = null

    private var mapType: String? = null

    private var httpClient: HttpClient? = null

    /**
     * Sum of tile counts over the zoom levels the provider keeps, including tiles later skipped;
     * passed to updateProgress as the total.
     */
    private var totalTiles = 0

    private var startMillis: Long = 0

    /**
     * Earliest elapsedRealtime at which a finished task may post another update, which throttles
     * updates to about one per second.
     */
    private var nextProgressMillis: Long = 0

    /**
     * When true, each finished task posts progress regardless of the throttle; startDownload
     * resets it to false.
     */
    private var urgentProgress: Boolean = false

    /**
     * Owns the workers and the producer; cancelled in onDestroy and release.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Looked up from targetFragment on every access, so it is null whenever no target is set;
     * every UI call goes through a safe call.
     */
    private val progressFragment get() =  targetFragment as BulkProgressFragment?

    private val tileChannel = Channel<DownloadTask>(4)

    /**
     * Counts tasks that finished, whether or not their download failed; atomic because four
     * workers update it at once.
     */
    private val completedTasks = AtomicInteger()

    private val bytesDownloaded = AtomicLong()

    /**
     * Tiles already present in the stream, counted by the producer instead of being downloaded.
     */
    private val skippedTiles = AtomicInteger()

    /**
     * stream and mapType must be set before any task or provider code runs, since both read them
     * to find and insert binaries. The edit is committed in finally, so commit runs even if
     * putRootValue throws, and the stream is saved only when commit reports success.
     */
    private fun startDownload(def: MapDefinition, bounds: BoundingBox) {
        val datastore = DatastoreManager.requireDatastore()
        mapDefinition = def
        val s = MapStreams.findOrCreateMapStream(datastore, def)
        s.styleObj.edit().apply {
            try {
                mapType = putRootValue("type", "slippyMap", true)
            } finally {
                if (commit()) {
                    s.save()
                }
            }
        }
        stream = s
        area = bounds
        // Counters are reset here, before the provider's init adds the per-zoom tile counts to
        // totalTiles.
        totalTiles = 0
        completedTasks.set(0)
        bytesDownloaded.set(0)
        skippedTiles.set(0)
        urgentProgress = false
        startMillis = SystemClock.elapsedRealtime()
        nextProgressMillis = startMillis

        var runningTasks = 0

        // Workers that take tasks from the channel and download them
        val workers = List(4) {
            // Each worker loops until the channel is closed and drained, so workers.joinAll below
            // returns only after the last task has run.
            scope.launch {
                for (task in tileChannel) {
                    GpsLog.debug("Starting download, ${++runningTasks} tasks running")
                    task.download()
                    runningTasks--
                }
            }
        }

        // The channel holds four tasks, so send suspends while workers are busy and the sequence
        // is pulled lazily instead of building every task up front. The provider is constructed
        // here on the Default dispatcher, where its init blocks while it posts the zoom-limit
        // message.
        scope.launch {
            for (task in BulkDownloadProvider().allTasks()) {
                if (!isActive) {
                    GpsLog.debug("Terminating build download because the scope is cancelled")
                    break
                }
                tileChannel.send(task)
            }
            // Closing lets each worker's for loop end once the buffered tasks are consumed;
            // without it joinAll would never return.
            tileChannel.close()
            // The final numbers and the Close label follow the last download.
            workers.joinAll()
            postProgressUpdate()
            withContext(Dispatchers.Main) {
                progressFragment?.showCloseLabel()
            }
        }
    }

    private suspend fun postProgress(message: CharSequence) {
        withContext(Dispatchers.Main) {
            progressFragment?.setMessage(message)
        }
        postProgressUpdate()
    }

    /**
     * Reads the counters at the moment the Main dispatch runs, and does nothing when the progress
     * fragment has no dialog.
     */
    private suspend fun postProgressUpdate() {
        withContext(Dispatchers.Main) {
            progressFragment?.let {
                if (it.dialog != null) {
                    it.updateProgress(
                        totalTiles,
                        completedTasks.get(),
                        bytesDownloaded.get(),
                        skippedTiles.get(),
                        SystemClock.elapsedRealtime() - startMillis
                    )
                }
            }
        }
    }

    private fun showTitle(s: String) {
        progressFragment?.setTitle(s)
    }

    /**
     * One tile: url is the source to fetch and tag is the key under which the binary is stored in
     * the stream.
     */
    private inner class DownloadTask(private val url: String, private val tag: String) {
        private var loader: WebResourceLoader? = null

        /**
         * Reuses the stored binary for the tag or inserts a new one, then fetches the url into it.
         * Only DataUnavailableException and IOException are caught; after either, the task still
         * counts as completed, so completedTasks ends equal to the number of yielded tasks.
         */
        suspend fun download(): Unit {
            try {
                val binary =
                    MapStreams.findMapBinary(stream, mapType, tag)
                        ?: MapStreams.insertBinary(stream!!.datastore, url, tag, stream, mapType)
                loader = WebResourceLoader(httpClient, binary, url)
                loader!!.fetch()
                binary?.blob?.let {
                    bytesDownloaded.addAndGet(it.size.toLong())
                }
            } catch (e: DataUnavailableException) {
                GpsLog.errorWithTrace("Failed to download", e)
            } catch (e: IOException) {
                GpsLog.errorWithTrace("Failed to download", e)
            }
            completedTasks.incrementAndGet()

            // With nextProgressMillis at 5000, a task finishing at 5200 posts and moves the
            // threshold to 6200, while one finishing at 5900 posts nothing.
            val currentTime: Long = SystemClock.elapsedRealtime()
            if (urgentProgress || nextProgressMillis <= currentTime) {
                nextProgressMillis = currentTime + 1000
                postProgressUpdate()
            }
        }
    }

    /**
     * Walks tiles row by row inside each zoom's rectangle from minZoom up to the capped maxZoom;
     * x, y, zoom and rect hold the cursor between yields.
     */
    private inner class BulkDownloadProvider() {
        private var maxZoom: Int
        private var zoom: Int
        private var rect: Rect
        private var x: Int
        private var y: Int

        init {
            // Lower the maximum zoom so that the total number of tiles stays within the limit
            maxZoom = mapDefinition!!.maxZoom
            // Adds up tile counts from minZoom upward and stops before the first zoom that would
            // push the total over MAX_TILES. For example, with counts 4000, 12000 and 48000,
            // the total becomes 16000 and maxZoom ends one below the third zoom. If minZoom alone
            // exceeds the limit, maxZoom drops below minZoom and no task is produced.
            for (candidate in mapDefinition!!.minZoom..mapDefinition!!.maxZoom) {
                // right and bottom are one past the last tile index, so width times height is the
                // tile count: left 10, right 13, top 4, bottom 6 gives 3 × 2 = 6.
                rect = tileRectInclusive(area, candidate)
                val zoomTiles = rect.width() * rect.height()
                if (totalTiles + zoomTiles > MAX_TILES) {
                    maxZoom = candidate - 1
                    break
                }
                totalTiles += zoomTiles
            }

            // postProgress suspends and init cannot, so runBlocking holds the calling thread until
            // the message and counts are posted on Main.
            runBlocking {
                postProgress(getString(GpsResources.Strings.loading_limit, maxZoom))
            }

            // The cursor starts at the top-left tile of minZoom.
            zoom = mapDefinition!!.minZoom

            rect = tileRectInclusive(area, zoom)
            x = rect.left
            y = rect.top
        }

        /**
         * Each yield suspends until the producer asks for the next element, so the cursor fields
         * advance only as tasks are taken. A tile whose lookup throws DataUnavailableException is
         * logged and is neither yielded nor counted as skipped.
         */
        fun allTasks(): Sequence<DownloadTask> = sequence {
            GpsLog.debug("Processing tile $x, $y, $zoom")

            while (true) {
                if (zoom > maxZoom) {
                    GpsLog.info("stop zoom reached: $maxZoom")
                    break
                }
                val url = mapDefinition!!.tileUrl(zoom, x, y)
                try {
                    val tag = MapStreams.tileKey(zoom, x, y)
                    if (MapStreams.hasMapBinary(stream, mapType, tag)) {
                        skippedTiles.incrementAndGet()
                    } else {
                        GpsLog.debug("Returning a task")
                        yield(DownloadTask(url, tag!!))
                    }
                } catch (e: DataUnavailableException) {
                    GpsLog.errorWithTrace("Could not load tile", e)
                }

                // Moves left to right, then down a row, then to the next zoom; with left 2, right
                // 4, top 0 and bottom 1, the order is (2,0), (3,0), then the first tile of the
                // next zoom. Past maxZoom the rect is left as is and the check at the top of the
                // loop ends the sequence.
                x++
                if (x >= rect.right) {
                    x = rect.left
                    y++
                    if (y >= rect.bottom) {
                        zoom++
                        if (zoom <= maxZoom) {
                            rect = tileRectInclusive(area, zoom)
                            x = rect.left
                            y = rect.top

                        }
                    }
                }
            }
        }

    }

    /**
     * Returns early when called again with the identical definition and bounds objects, so a
     * repeated call does not start a second download. REJECT only shows a title naming the map and
     * downloads nothing.
     */
    private fun start(def: MapDefinition, bounds: BoundingBox): Unit {
        if (def === mapDefinition && bounds === area) {
            return
        }

        val context = DranoRia.getInstance()
        when (val strategy = def.bulkStrategy) {
            BulkStrategy.UNBOUND -> startDownload(def, bounds)
            BulkStrategy.REJECT -> showTitle(
                getString(
                    GpsResources.Strings.bulk_download_unsupported,
                    context.getString(def.nameRes)
                )
            )

            else -> GpsLog.error("Unknown bulk strategy: $strategy")
        }
    }

    /**
     * Starts work only on a fresh creation; with a saved state nothing is started here. The bounds
     * arrive as a JsonParcelable whose json is parsed by BoundingBox.fromJson, and a
     * DataUnavailableException thrown while starting is shown as a failure title.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        httpClient = HttpClient(requireActivity())
        if (savedInstanceState == null) {
            with(arguments!!) {
                val def = MapDefinition.findByKey(getString(MAP_TAG_KEY))
                if (def == null) {
                    showTitle("No valid map to download")
                } else {
                    val bounds =
                        BoundingBox.fromJson(
                            (getParcelable<Parcelable>(BOUNDS_KEY)!! as JsonParcelable).json
                        )
                    try {
                        start(def, bounds!!)
                    } catch (e: DataUnavailableException) {
                        GpsLog.errorWithTrace("Failed to start bulk download", e)
                        showTitle(
                            getString(
                                GpsResources.Strings.bulk_download_failed,
                                e.localizedMessage
                            )
                        )
                    }
                }
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * With retainInstance set, this runs when the fragment is finally destroyed, not on a
     * configuration change, so the download keeps running across rotation.
     */
    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    /**
     * Stops the download and removes this fragment; called when the progress dialog goes away.
     */
    fun release() {
        scope.cancel()
        removeSelf()
    }

    /**
     * Does nothing when the fragment is not added, so repeated calls after removal have no effect.
     */
    fun removeSelf() {
        if (isAdded) {
            val fm = fragmentManager
            fm?.beginTransaction()?.remove(this)?.commit()
        }
    }

    companion object {

        const val FRAGMENT_TAG: String = "bulk_download_fragment"

        /**
         * Argument key for the string given to MapDefinition.findByKey.
         */
        const val MAP_TAG_KEY: String = "mapTag"

        /**
         * Argument key for a JsonParcelable holding the bounds as JSON.
         */
        const val BOUNDS_KEY: String = "bounds"

        /**
         * Cap on the total number of tiles across all zoom levels, compared against totalTiles.
         */
        private const val MAX_TILES = 20_000

        /**
         * Added to the bounds' coordinates so tile indices count from zero at the world's left and
         * top edges.
         */
        private const val HALF_WORLD_METERS = 20037508f

        // Tile indices covering the bounds at the given zoom, clamped to the tile grid
        private fun tileRectInclusive(bounds: BoundingBox?, zoom: Int): Rect {
            // x is shifted by HALF_WORLD_METERS and divided by tileSize to get a column; y is
            // mirrored as half minus the coordinate, so rows grow downward. Right and bottom add
            // one tile before flooring, which makes them one past the last covered index, and
            // every value is clamped to 0..zoomFactor, the number of tiles per side. If tileSize
            // equals HALF_WORLD_METERS (H), bounds left -1 and right 1 give left floor((H-1)/H) =
            // 0 and right floor((2H+1)/H) = 2.
            val zoomFactor = 1 shl zoom
            val tileSize = TileLayer.zoomLevelTileSize(zoom)

            return Rect(
                max(
                    0,
                    min(
                        zoomFactor,
                        floor(
                            (HALF_WORLD_METERS + bounds!!.left) / tileSize
                        ).toInt()
                    )
                ),
                max(
                    0,
                    min(
                        zoomFactor,
                        floor(
                            (HALF_WORLD_METERS - bounds.top) / tileSize
                        ).toInt()
                    )
                ),
                max(
                    0,
                    min(
                        zoomFactor,
                        floor(
                            (HALF_WORLD_METERS + bounds.right + tileSize) / tileSize
                        ).toInt()
                    )
                ),
                max(
                    0,
                    min(
                        zoomFactor,
                        floor(
                            (HALF_WORLD_METERS + tileSize - bounds.bottom) / tileSize
                        ).toInt()
                    )
                )
            )
        }
    }

    /**
     * Keeps this instance across activity recreation, so the running scope and counters survive
     * it.
     */
    init {
        retainInstance = true
    }
}
