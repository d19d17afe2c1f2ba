/*
 * Each loadTile call launches a coroutine in the given scope that runs one LoadTask. The task
 * first asks MapStreams for a ready tile, then for the stored binary record, and shows a quarter
 * of the parent tile whenever it has nothing of its own. When a download is needed, the record and
 * callback go to the single TileLoader2 shared by every task. The callback can therefore be set
 * more than once for one tile. release and cancelAll forward to that shared downloader.
 */
package com.fenbeno.map.viewer

import android.content.Context
import android.graphics.Bitmap
import com.dranoria.analytics.Analytics
import com.dranoria.util.ValueSink
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MapDefinition
import com.fenbeno.model.MapStreams
import com.fenbeno.model.Style
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.util.GpsLog
import com.lanlenex.util.ObjectUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads map tiles. A stored tile is delivered directly and reloaded when it has expired. A missing
 * tile is downloaded, with a part of the parent tile delivered in the meantime.
 */
class TileLoader(private val context: Context?, private val scope: CoroutineScope) {
    /**
     * Downloads the tiles.
     */
    private val downloader = TileLoader2(context)

    fun release() {
        downloader.release()
    }

    fun loadTile(definition: MapDefinition, url: String, zoom: Int, x: Int, y: Int,
                 mapStream: DomainModel.Stream, callback: ValueSink<Bitmap>) {
        // Every request gets its own coroutine; identical requests are not merged here.
        scope.launch {
            LoadTask(definition, downloader, url, zoom, x, y, mapStream, callback).run()
        }
    }

    fun cancelAll() {
        downloader.cancelAll()
    }

    private class LoadTask(private val definition: MapDefinition, private val downloader: TileLoader2,
                           private val url: String, private val zoom: Int, private val tileX: Int,
                           private val tileY: Int, private val mapStream: DomainModel.Stream,
                           private val callback: ValueSink<Bitmap>) {
        private val category = Style.ROOT_ID
        private fun loadParentTile() {
            // The parent one zoom level up covers this tile: tile (5, 7) at zoom 10 has parent (2,
            // 3) at zoom 9.
            val parentTileKey = MapStreams.tileKey(zoom - 1, tileX / 2, tileY / 2)
            // The last argument is 1 to 4 depending on the tile's x and y parity, while run passes
            // 0 for the tile itself: (5, 7) gives 1 + 1 + 2 * 1 = 4.
            val cachedTile = MapStreams.loadTile(mapStream, category, parentTileKey, 1 + tileX % 2 + 2 * (tileY % 2))
            if (cachedTile != null) {
                callback.setValue(cachedTile)
            }
        }

        fun run() {
            val datastore = mapStream.datastore
            try {
                val tileKey = MapStreams.tileKey(zoom, tileX, tileY)
                // A hit here ends the task at once, with no expiry check and no download.
                var cachedTile = MapStreams.loadTile(mapStream, category, tileKey, 0)
                if (cachedTile != null) {
                    callback.setValue(cachedTile)
                    return
                }
                var mb = MapStreams.findMapBinary(mapStream, category, tileKey)
                var reloadRequired = true
                // No record yet, so the parent part is shown and a new record is inserted, leaving
                // reloadRequired true.
                if (mb == null) {
                    loadParentTile()
                    mb = MapStreams.insertBinary(datastore, url, tileKey, mapStream, category)
                } else if (!ObjectUtils.equal(url, mb.styleObj.url)) {
                    val editor = mb.styleObj.edit()
                    try {
                        editor.setUrl(url)
                    } finally {
                        editor.commit()
                    }
                } else {
                    // Same URL, so the stored blob is used, and it is downloaded again only if the
                    // record has expired.
                    val expired = mb.isExpired
                    val b = mb.blob
                    if (b == null) {
                        loadParentTile()
                    } else {
                        cachedTile = b.getContentAsBitmap(null)
                        if (cachedTile == null) {
                            // A blob that does not decode is handled like a missing one: the
                            // parent part is shown and a reload follows.
                            GpsLog.warn("This is garbage, reloading ${mb.key}")
                            loadParentTile()
                        } else {
                            callback.setValue(cachedTile)
                            reloadRequired = expired
                        }
                    }
                }
                // reloadRequired is false only when a stored blob decoded and has not expired.
                if (reloadRequired) {
                    // If b is not null, we have already set the callback to its value and now
                    // we may only reset it if the map is enabled.

                    if (definition.enabledByDefault) {
                        // Downloads happen only for maps enabled by default; otherwise the parent
                        // part or the stale tile remains.
                        Analytics.logMapTile(definition)
                        downloader.loadTile(mb, callback)
                    }
                }
            } catch (e: DataUnavailableException) {
                // Only DataUnavailableException is caught; it is logged, and the callback gets
                // nothing further from this task.
                GpsLog.errorWithTrace("Failed to load map tile", e)
            }
        }

        override fun toString(): String =
                "LoadTask{$url}"
    }
}
