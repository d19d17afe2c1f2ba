/*
 * Stores a four-cornered shape as one flat array of 12 floats, x, y and z for each corner in
 * order. The constructors fill it from another shape, a rectangle (z = 0), 8 or 12 raw numbers, or
 * four corners. All other methods read or change that one array, either directly or through the
 * Corners view. Corner objects handed out are copies, and writes go back through Corners.set.
 */
package com.fenbeno.pmf

import com.fenbeno.util.IndexedList
import com.lanlenex.jsonite.JsonArray
import com.lanlenex.jsonite.JsonSerializable
import com.lanlenex.jsonite.JsonValue

class Quadrangle : JsonSerializable {
    /**
     * Corner k sits at indices 3k, 3k+1 and 3k+2, so corner 2 is coords[6..8].
     */
    private val coords = FloatArray(4 * 3)

    /**
     * The view holds no data of its own and always reads the live coords, so creating it lazily is
     * enough.
     */
    val corners: Corners by lazy { Corners() }

    constructor(q: Quadrangle) {
        setCoords(*q.coords.copyOf())
    }

    // rectangle
    constructor(rect: Bounds) {
        setCoords(
                rect.left, rect.top, 0f,
                rect.right, rect.top, 0f,
                rect.right, rect.bottom, 0f,
                rect.left, rect.bottom, 0f)
    }

    // 8 coordinates x,y or 12 coordinates x,y,z
    constructor(vararg coords: Float) {
        // With 8 numbers every z becomes 0; any count other than 8 or 12 throws.
        if (coords.size == SHORT_COORD_COUNT) {
            setCoords(
                    coords[0], coords[1], 0f,
                    coords[2], coords[3], 0f,
                    coords[4], coords[5], 0f,
                    coords[6], coords[7], 0f)
        } else if (coords.size != 3 * 4) {
            throw IllegalArgumentException("Expected 8 or 12 coordinates for 4 points")
        } else {
            setCoords(*coords.copyOf())
        }
    }

    // 4 corners
    constructor(corners: Array<Corner>) {
        if (corners.size != 4) {
            throw IllegalArgumentException("Expected 4 corners")
        } else {
            setCoords(
                    corners[0].x, corners[0].y, corners[0].z,
                    corners[1].x, corners[1].y, corners[1].z,
                    corners[2].x, corners[2].y, corners[2].z,
                    corners[3].x, corners[3].y, corners[3].z)
        }
    }

    // copies the given values to the start of the coordinate array
    private fun setCoords(vararg fs: Float) = fs.copyInto(coords)

    /**
     * Emits one JSON entry per corner, in corner order, through the Corners iterator.
     */
    override fun toJson(): JsonArray {
        val json = JsonArray();
        corners.forEach {
            json.add(it.toJson())
        }
        return json;
    }

    /**
     * Moves every corner by the same offset, for example dx = 2 turns x values 0, 4, 4, 0 into 2,
     * 6, 6, 2.
     */
    fun translate(dx: Float, dy: Float, dz: Float) {
        coords[0] += dx
        coords[1] += dy
        coords[2] += dz
        coords[3] += dx
        coords[4] += dy
        coords[5] += dz
        coords[6] += dx
        coords[7] += dy
        coords[8] += dz
        coords[9] += dx
        coords[10] += dy
        coords[11] += dz
    }

    /**
     * Top takes the largest y and bottom the smallest, so corners with y from 0 to 5 give top 5
     * and bottom 0.
     */
    fun getBounds(): Bounds {
        val maxY = Math.max(coords[1], Math.max(coords[4], Math.max(coords[7], coords[10])))
        val minY = Math.min(coords[1], Math.min(coords[4], Math.min(coords[7], coords[10])))
        val maxX = Math.max(coords[0], Math.max(coords[3], Math.max(coords[6], coords[9])))
        val minX = Math.min(coords[0], Math.min(coords[3], Math.min(coords[6], coords[9])))
        return Bounds.fromLTRB(minX, maxY, maxX, minY)
    }

    /**
     * The buffer must hold at least 12 floats, or the writes throw.
     */
    fun copyReversedTo(buffer: FloatArray) {
        buffer[0] = coords[9]
        buffer[1] = coords[10]
        buffer[2] = coords[11]
        buffer[3] = coords[6]
        buffer[4] = coords[7]
        buffer[5] = coords[8]
        buffer[6] = coords[0]
        buffer[7] = coords[1]
        buffer[8] = coords[2]
        buffer[9] = coords[3]
        buffer[10] = coords[4]
        buffer[11] = coords[5]
    }

    // shifts the corner order by i steps
    fun rotate(i: Int) {
        // Each get returns a copy, so the temporaries keep old corners that the assignments would
        // otherwise overwrite before they are read.
        val corners = corners

        // For i = 1 the new order is old 3, 0, 1, 2. A negative i gives a negative remainder, so
        // it reaches the else branch and leaves the order unchanged.
        when (i % 4) {
            1 -> {
                val d = corners[3]
                corners[3] = corners[2]
                corners[2] = corners[1]
                corners[1] = corners[0]
                corners[0] = d
            }
            2 -> {
                val c = corners[3]
                val a = corners[2]
                corners[3] = corners[1]
                corners[2] = corners[0]
                corners[1] = c
                corners[0] = a
            }
            3 -> {
                val b = corners[3]
                val a = corners[2]
                corners[3] = corners[0]
                corners[2] = b
                corners[0] = corners[1]
                corners[1] = a
            }
            else -> {}
        }
    }

    /**
     * Returns a new shape that keeps each x and y but gives all four corners z = f; this one is
     * not changed.
     */
    fun withElevation(f: Float): Quadrangle {
        return Quadrangle(
                coords[0], coords[1], f,
                coords[3], coords[4], f,
                coords[6], coords[7], f,
                coords[9], coords[10], f)
    }

    override fun toString(): String {
        return toJson().toString()
    }

    inner class CornerIterator : Iterator<Corner> {
        private var index = 0

        /**
         * The index moves in steps of 3 up to 12, so exactly four corners are produced.
         */
        override fun hasNext() = index < coords.size

        override fun next(): Corner {
            val corner = Corner(coords[index], coords[index + 1], coords[index + 2])
            index += 3;
            return corner;
        }
    }

    inner class Corners : IndexedList<Corner> {
        /**
         * An i outside 0..3 indexes past the array and throws.
         */
        operator override fun get(i: Int): Corner {
            val i_  = i * 3
            return Corner(coords[i_], coords[i_ + 1], coords[i_ + 2])
        }

        operator override fun set(i: Int, value: Corner) {
            val i_ = i * 3
            coords[i_] = value.x
            coords[i_ + 1] = value.y
            coords[i_ + 2] = value.z
        }

        override fun iterator() = CornerIterator()
    }

    companion object {
        private const val SHORT_COORD_COUNT = 2 * 4

        /**
         * A JSON null gives null; an array whose length is not 4 throws, and each element is
         * parsed as a corner.
         */
        fun fromJson2(v: JsonValue): Quadrangle? {
            if (v.isNull()) {
                return null;
            }
            val c = v.asArray();
            if (c.size != 4) {
                throw IllegalArgumentException("Expected 4 elements");
            }
            val corners = arrayOf(
                    Corner.fromJson(c[0]),
                    Corner.fromJson(c[1]),
                    Corner.fromJson(c[2]),
                    Corner.fromJson(c[3]));
            return Quadrangle(corners)
        }
    }
}
