/*
 * Lazily turns cursor rows into picture cells for a gallery layout, loading rows only when a
 * caller asks past the cells already held. Each new cell adds its thumbnail's width/height and
 * height/width ratios to the previous cell's sums, so offsets and hit tests read one array entry.
 * Loading a thumbnail registers its cell in a cache that recycles the oldest bitmap once more than
 * five are held. Setting a cursor clears cells and cache before observers are notified.
 */
package com.dranoria.pictures

import android.database.Cursor
import android.database.DataSetObservable
import android.database.DataSetObserver
import android.graphics.Bitmap
import com.dranoria.DatastoreManager
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.EntityKey
import com.lanlenex.util.GpsLog
import com.lanlenex.util.ObjectUtils
import java.util.ArrayList
import java.util.LinkedHashMap

class PictureAdapter {

    companion object {

        const val VIEW_TYPE_PICTURE = 0
        const val VIEW_TYPE_PLACEHOLDER = 1

        private const val CACHE_SIZE = 5

    }

    /**
     * Cells in cursor order; index i holds row i, since rows are appended only at position
     * items.size.
     */
    private val items = ArrayList<PictureCell>()

    private var cursor: Cursor? = null
    private val observable = DataSetObservable()

    /**
     * Insertion-ordered, not access-ordered, so a sixth load evicts the earliest-loaded thumbnail
     * even if it was just used. The evicted cell stays in items and reloads its bitmap on next
     * use.
     */
    private val cache = object : LinkedHashMap<EntityKey, PictureCell>() {

        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<EntityKey, PictureCell>): Boolean {
            if (size > CACHE_SIZE) {
                eldest.value.apply {
                    if (peekThumbnail() != null) {
                        GpsLog.debug("Removing image")
                        peekThumbnail()!!.recycle()
                        setThumbnail(null)
                    }
                }
                return true
            }
            return false
        }

    }

    /**
     * Reads row items.size and chains its ratios onto the last cell's sums: 400x200 then 300x300
     * thumbnails give bounds [2, 0.5] then [3, 1.5]. Reading the ratios loads the thumbnail, so
     * each append may evict another cell's bitmap. Returns null without a cursor or past the last
     * row.
     */
    private fun appendNextItem(): PictureCell? {
        cursor?.let {
            if (it.moveToPosition(items.size)) {
                val picture = DatastoreManager.requireDatastore().toEntity<DomainModel.Picture>(it)!!
                val next = PictureCell(picture)
                val x = if (items.isEmpty()) { 0f } else items.last().getBounds()[0]
                val y = if (items.isEmpty()) { 0f } else items.last().getBounds()[1]
                next.getBounds()[0] = x + next.inverseAspectRatio
                next.getBounds()[1] = y + next.aspectRatio
                items.add(next)
                return next
            }
        }
        return null
    }


    private fun loadUpTo(index: Int): PictureCell? {
        var last: PictureCell? = null
        // last takes every append result, including the final null, so the result is the cell at
        // index or null if the cursor ran out first.
        while (items.size <= index && appendNextItem().apply { last = this } != null) {
        }
        return last
    }

    fun setCursor(cursor: Cursor?) {
        this.cursor = cursor
        if (cursor != null) {
            notifyDataChanged()
        } else {
            notifyDataInvalidated()
        }
    }

    fun clear() {
        // Recycles every held bitmap, so bitmaps handed out earlier by getThumbnail must not be
        // drawn afterwards.
        items.forEach {
            it.recycleThumbnail()
        }
        items.clear()
        cache.clear()
    }

    val count: Int
        get() = cursor?.count ?: 0

    /**
     * Finds the picture cell that matches the given id.
     */
    fun findById(id: EntityKey): PictureCell? {

        items.forEach {
            if (ObjectUtils.equal(it.getPicture().key, id)) {
                return it
            }
        }

        // Not among loaded cells: keeps appending until a key matches, so an absent id loads every
        // row and returns null.
        var cell = appendNextItem()
        while ((cell != null) && (cell.getPicture().key != id)) {
            cell = appendNextItem()
        }
        return cell
    }

    operator fun get(position: Int): PictureCell? {
        return if (position >= items.size) {
            loadUpTo(position)
        } else {
            items[position]
        }
    }

    /**
     * Scales the last cell's running sum along index by fraction, e.g. 0.5 with a final sum of 3
     * gives 1.5. Until every row is loaded the total is unknown and Float.MAX_VALUE is returned.
     */
    fun getOffset(fraction: Float, index: Int): Float {
        val residentCount = items.size
        val total = cursor?.count
        if ((total == null) || (total > residentCount)) {
            return Float.MAX_VALUE // not all items are loaded yet
        }
        return if (residentCount == 0) { 0f } else fraction * items[residentCount - 1].getBounds()[index]
    }

    /**
     * Finds the first cell whose running sum along domIndex exceeds x / y, appending rows as
     * needed: sums [2, 3] with x 250 and y 100 give target 2.5 and index 1. If none exceeds it,
     * the last index is returned, or -1 when no cell exists.
     */
    fun indexAt(x: Float, y: Float, domIndex: Int): Int {
        val target = x / y
        items.forEachIndexed { index, value ->
            if (value.getBounds()[domIndex] > target) {
                return index
            }
        }
        var next = appendNextItem()
        while ((next != null) && !(next.getBounds()[domIndex] > target)) {
            next = appendNextItem()
        }
        return items.size - 1
    }

    fun notifyDataChanged() {
        clear()
        observable.notifyChanged()
    }

    fun notifyDataInvalidated() {
        clear()
        observable.notifyInvalidated()
    }

    fun registerObserver(observer: DataSetObserver) {
        observable.registerObserver(observer)
    }

    fun unregisterObserver(observer: DataSetObserver) {
        observable.unregisterObserver(observer)
    }

    inner class PictureCell constructor(private val picture: DomainModel.Picture) {

        private var thumbnail: Bitmap? = null
        private val bounds = FloatArray(2)
        val orientation: Int = picture.orientation()

        // Running totals over this cell and all cells before it: index 0 sums the
        // width/height ratios, index 1 sums the height/width ratios.

        fun getBound(index: Int): Float {
            return bounds[index]
        }


        fun getBounds(): FloatArray {
            return bounds
        }


        /**
         * height / width of the thumbnail, loading it if needed; 0 when none loads, adding nothing
         * to the running sum.
         */
        val aspectRatio: Float
            get() {
                loadThumbnail()
                return thumbnail?.run {
                    height.toFloat() / width.toFloat()
                } ?: 0f
            }


        /**
         * domIndex 0 gives width / height, matching bounds index 0; any other value gives height /
         * width.
         */
        fun getScale(domIndex: Int): Float {
            loadThumbnail()
            return thumbnail?.run {
                if (domIndex == 0) {
                    width.toFloat() / height.toFloat()
                } else {
                    height.toFloat() / width.toFloat()
                }
            } ?: 0f
        }


        val inverseAspectRatio: Float
            get() {
                loadThumbnail()
                return thumbnail?.run {
                    width.toFloat() / height.toFloat()
                } ?: 0f
            }


        private fun loadThumbnail() {
            if (thumbnail == null) {
                // Every load enters the cache, which may recycle another cell's bitmap through
                // removeEldestEntry.
                this.thumbnail = picture.loadThumbnail()
                cache[picture.key] = this
            }
        }

        fun getPicture(): DomainModel.Picture {
            return picture
        }


        fun peekThumbnail(): Bitmap? {
            return thumbnail
        }


        fun getThumbnail(): Bitmap? {
            loadThumbnail()
            return thumbnail
        }


        fun matchesId(id: EntityKey?): Boolean {
            return id != null && ObjectUtils.equal(picture.key, id)
        }


        fun recycleThumbnail() {
            thumbnail?.run {
                recycle()
                thumbnail = null
            }
        }


        fun setThumbnail(thumbnail: Bitmap?) {
            this.thumbnail = thumbnail
        }

    }

}
