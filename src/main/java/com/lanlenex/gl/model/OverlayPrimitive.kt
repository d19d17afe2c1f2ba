/*
 * Shows one large image as an overlay stretched over a quadrangle, split into tiles of up to 512
 * image pixels that are decoded on demand at a sample size set by the camera scale. prepare reads
 * the corner quad, opens a region decoder over the binary and builds the tiles through a
 * perspective map from image pixels to outline coordinates; it must run before draw. draw asks
 * every visible tile to render, and render queues a background decode and draws the texture once
 * it exists. Decoded tiles spend from one shared byte budget, and a ring ordered by last render
 * lets ensureMemory release the oldest tiles first. Tile state, the ring and the budget are all
 * guarded by the monitor of this object.
 */
package com.lanlenex.gl.model

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import com.fenbeno.model.DomainModel
import com.fenbeno.model.Style
import com.fenbeno.geo.BoundingBox
import com.fenbeno.geo.QuadCorners
import com.fenbeno.geo.Quadrangle
import com.fenbeno.geo.Point3D
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.gl.Mat4
import com.lanlenex.util.GpsLog
import java.io.IOException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

class OverlayPrimitive(private val style : Style, private val binary: DomainModel.Binary) : Primitive(), Bounded {

    private var outline : Quadrangle? = null
    private lateinit var decoder : BitmapRegionDecoder
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Image pixels per unit of the outline's first edge, set in prepare.
     */
    private var scale = 0.0
    /**
     * Bytes still free in the budget; each tile's bytes are subtracted while it holds a texture.
     */
    private var availableBytes : Int
    private val tiles = mutableListOf<OverlayTile>()

    /**
     * Node of a circular doubly linked ring; a new node points to itself, so unlink on an unlinked
     * node changes nothing.
     */
    private open inner class TileRing {
        var prev: TileRing = this
        var next: TileRing = this

        // Inserts directly after the sentinel, so freeTiles.next is the most recently rendered
        // tile and freeTiles.prev the oldest.
        fun linkAtTail() {
            prev = freeTiles
            next = freeTiles!!.next
            freeTiles!!.next.prev = this
            freeTiles!!.next = this
        }

        fun unlink() {
            prev!!.next = next
            next!!.prev = prev
            next = this
            prev = this
        }

        // Unlinking first keeps a node that is already in the ring from being linked twice.
        fun moveToTail() {
            unlink()
            linkAtTail()
        }
    }

    /**
     * Sentinel of the ring; the ring is empty when both links point back at it.
     */
    private val freeTiles = TileRing().apply {
        this.prev = this
        this.next = this.prev
    }

    private enum class State {
        INITIAL,
        LOADING,
        DRAWING
    }



    private inner class OverlayTile(src: Rect, private val geometry: Quadrangle)
        : TileRing(), Runnable {

        private val region : Rect = Rect(src)

        private var sampleSize = -1

        private var handle : TileRenderer.TileTexture? = null
        var bytes = 0
        private var state = State.INITIAL

        fun render(prog: TileRenderer, matrix: Mat4?, sampleSize: Int) = synchronized(this@OverlayPrimitive) {
            // A new load starts when the tile holds no image, or when none is pending and the sample size has changed.
            if (state == State.INITIAL || (state != State.LOADING && this.sampleSize != sampleSize)) {
                this.sampleSize = sampleSize
                state = State.LOADING
                scene.runInBackground(this)
            }
            if (state == State.DRAWING) {
                prog.drawTile(matrix, handle)
            }
            // Marks this tile as the most recent, which keeps it last in line for eviction.
            moveToTail()
        }

        /**
         * Returns the bytes to the budget and resets to INITIAL, so the next render starts a fresh
         * decode and a pending run discards its result.
         */
        fun release() {
            availableBytes += bytes
            bytes = 0
            handle?.release()
            handle = null
            state = State.INITIAL
        }

        fun getBounds(): BoundingBox {
            return geometry.getBounds()
        }

        /**
         * Decodes outside the lock so rendering is not blocked while the region is read.
         */
        override fun run() {
            if (synchronized(this@OverlayPrimitive) { state == State.LOADING }) {
                val options = BitmapFactory.Options()
                options.inSampleSize = sampleSize
                val tile = decoder.decodeRegion(region, options)
                synchronized(this@OverlayPrimitive) {
                    // Drops the bitmap when release reset the state during the decode.
                    if (state != State.LOADING) return
                    // Four bytes per decoded pixel; a 512 by 512 region at sample size 2 decodes
                    // to 256 by 256 and needs 262144 bytes.
                    ensureMemory(this, 4 * tile.width * tile.height)

                    handle?.release()
                    handle = TileRenderer.createTile(geometry, tile)

                    state = State.DRAWING
                }
                // Called outside the lock to request a new frame that draws the finished tile.
                scene.invalidate()
            }
        }
    }

    init {
        // Memory budget of four bytes per screen pixel
        val metrics = Resources.getSystem().displayMetrics
        // For example a 1080 by 1920 display gives 8294400 bytes.
        availableBytes = 4 * metrics.widthPixels * metrics.heightPixels
    }

    // Releases the least recently drawn tiles until the required bytes fit into the budget
    private fun ensureMemory(tile: OverlayTile, requiredBytes : Int) {
        // Credits the tile's current bytes first, so reloading a tile reuses its own share.
        availableBytes += tile.bytes
        while (availableBytes < requiredBytes) {
            val candidate = freeTiles!!.prev
            // Throws once the oldest entry is also the newest, that is when at most one tile
            // remains in the ring.
            if (candidate === freeTiles!!.next) {
                throw OutOfMemoryError("While allocating $requiredBytes bytes")
            }
            (candidate as OverlayTile).release()
            candidate.unlink()
        }
        tile.bytes = requiredBytes
        availableBytes -= requiredBytes
    }

    private fun buildTiles() {
        val w = imageWidth.toFloat()
        val h = imageHeight.toFloat()

        val src = floatArrayOf(
            0F, 0F,
            w, 0F,
            w, h,
            0F, h
        )

        val dstCorners = outline!!.corners
        val dst = floatArrayOf(
            dstCorners[0].xCoord, dstCorners[0].yCoord,
            dstCorners[1].xCoord, dstCorners[1].yCoord,
            dstCorners[2].xCoord, dstCorners[2].yCoord,
            dstCorners[3].xCoord, dstCorners[3].yCoord
        )

        val matrix = Matrix().apply {
            // Four point pairs give a perspective transform that maps the image corners onto the
            // outline corners.
            setPolyToPoly(src, 0, dst, 0, 4)
        }

        val floatArray = FloatArray(8)

        for (tile in grid(w, h, TILE_SIZE.toFloat())) {
            matrix.mapPoints(floatArray, 0, tile, 0, 4)
            // Copied because floatArray is overwritten for every tile.
            val quad = Quadrangle(*floatArray.copyOf(8)).withZ(1f)
            GpsLog.debug("GenOverlay ${tile.contentToString()} -> $quad")
            // Points 0 and 2 of the ring are the top left and bottom right image corners of the
            // tile.
            val src = Rect(
                tile[0].roundToInt(),
                tile[1].roundToInt(),
                tile[4].roundToInt(),
                tile[5].roundToInt()
            )
            tiles.add(OverlayTile(src, quad))
        }
    }

    override fun getBounds() = outline!!.getBounds()

    public override fun draw(scene: Scene) {
        val camera = scene.camera
        val prog = scene.getComponent(TileRenderer::class.java)
        val m = camera.matrix

        // Sample size as a power of two between 1 and 256
        val displayPixels = 2 * camera.scale * scale
        // For example a product of 3 gives 6, and highestOneBit(6) is 4; any value below 1 gives
        // 1.
        val ss = Integer.highestOneBit(max(1.0, min(256.0, displayPixels)).toInt())

        for (tile in tiles) {
            if (camera.intersects(tile.getBounds())) {
                tile.render(prog, m, ss)
            }
        }
    }

    override fun prepare(scene : Scene) {
        super.prepare(scene)

        outline = MercatorProjection.mercatorQuadToBox(QuadCorners.fromJson(style.getRootAttribute("corners"))).withZ(1f)
        try {
            // With no blob, no tiles are built and draw renders nothing.
            binary.blob?.let {
                decoder = it.contentAsStream.use { stream -> BitmapRegionDecoder.newInstance(stream, true)!! }
                imageWidth = decoder.width
                imageHeight = decoder.height
                val corners = outline!!.corners
                val edgeLength = Point3D.distance(corners[0], corners[1])
                scale = imageWidth / edgeLength
                buildTiles()
            }
        } catch (e: DataUnavailableException) {
            GpsLog.errorWithTrace("Failed to load overlay", e)
        } catch (e: IOException) {
            GpsLog.errorWithTrace("Failed to load overlay", e)
        }
    }

    companion object {
        /**
         * Splits 0..total into steps of part with a shorter last one: total 1200 and part 512
         * yield (0,512), (512,1024), (1024,1200), and a total of 0 yields nothing.
         */
        private fun sections(total: Float, part: Float): Sequence<Pair<Float, Float>> = sequence {
            var offset = 0f
            while (offset < total - part) {
                val prev = offset
                offset += part
                yield(Pair(prev, offset))
            }
            if (offset < total) {
                yield(Pair(offset, total))
            }
        }

        /**
         * Yields rows top to bottom, left to right within each row, with corners ordered top left,
         * top right, bottom right, bottom left.
         */
        private fun grid(width: Float, height: Float, part: Float): Sequence<FloatArray> = sequence {
            val ring = FloatArray(8)
            for (yPart in sections(height, part)) {
                val (yPrev, yThis) = yPart
                for (xPart in sections(width, part)) {
                    val (xPrev, xThis) = xPart
                    ring[0] = xPrev
                    ring[1] = yPrev
                    ring[2] = xThis
                    ring[3] = yPrev
                    ring[4] = xThis
                    ring[5] = yThis
                    ring[6] = xPrev
                    ring[7] = yThis
                    // The same array is yielded every time, so the caller must use or copy it
                    // before taking the next tile.
                    yield(ring)
                }
            }
        }

        private const val TILE_SIZE = 512
    }
}
