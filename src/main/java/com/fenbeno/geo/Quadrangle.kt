/*
 * Stores a 3D quadrangle as one flat array of twelve floats, three per corner, and offers it
 * through a mutable corner list, bounds, translation, rotation of corner order and JSON
 * conversion. The constructors and parse all fill that array through packCoords, and Corners and
 * CornerIterator read and write it directly, so changes made through either show up in every other
 * method.
 */
package com.fenbeno.geo

import com.fenbeno.util.IndexedList
import com.lanlenex.jsonite.JsonArray
import com.lanlenex.jsonite.JsonElement
import com.lanlenex.jsonite.JsonValueSupplier

/**
 * 3D quadrangle defined by four corner points.
 */

class Quadrangle : JsonValueSupplier {

    /**
     * Specialized mutable and random access list of the corner points.
     */
    inner class Corners : IndexedList<Point3D> {

        /**
         * Corner i lives at offsets 3i to 3i+2, so index 2 reads coords[6..8]; indices outside
         * 0..3 run past the array and throw.
         */
        override fun get(index: Int): Point3D {
            val pos = index * 3
            return Point3D(coords[pos], coords[pos + 1], coords[pos + 2])
        }

        override operator fun set(index: Int, value: Point3D) {
            val pos = index * 3
            coords[pos] = value.xCoord
            coords[pos + 1] = value.yCoord
            coords[pos + 2] = value.zCoord
        }

        override fun iterator(): CornerIterator = CornerIterator()

    }

    /**
     * Specialized three dimensional iterator over all corner points.
     */
    inner class CornerIterator : Iterator<Point3D> {

        private var index: Int = 0

        /**
         * Index counts floats, not corners, so iteration stops after the fourth corner when index
         * reaches 12.
         */
        override fun hasNext(): Boolean = index < coords.size

        override fun next(): Point3D {
            val point = Point3D(coords[index], coords[index + 1], coords[index + 2])
            index += 3
            return point
        }

    }

    /**
     * Quadrangle covering the given rectangle.
     */
    constructor(rect: BoundingBox)
            : this(rect.left, rect.top, rect.right, rect.top,
            rect.right, rect.bottom, rect.left, rect.bottom)

    /*
     * Quadrangle from 8 (x, y) or 12 (x, y, z) coordinates of its four corners.
     */
    constructor (vararg values: Float) {
        // With eight values each z is 0; any other count is rejected.
        when (values.size) {
            8 -> packCoords(values[0], values[1], 0.0f,
                    values[2], values[3], 0.0f,
                    values[4], values[5], 0.0f,
                    values[6], values[7], 0.0f)
            12 -> packCoords(*values)
            else -> throw IllegalArgumentException("Expected 8 or 12 coordinates for 4 points")
        }
    }

    /**
     * Only x, y and z of each point are copied, so later changes to the points do not affect this
     * quadrangle.
     */
    constructor(points: Array<Point3D>) {
        if (points.size != 4) {
            throw IllegalArgumentException("Expected 4 corners")
        }
        packCoords(
            points[0].xCoord,
            points[0].yCoord,
            points[0].zCoord,
            points[1].xCoord,
            points[1].yCoord,
            points[1].zCoord,
            points[2].xCoord,
            points[2].yCoord,
            points[2].zCoord,
            points[3].xCoord,
            points[3].yCoord,
            points[3].zCoord)
    }


    constructor(q: Quadrangle) {
        packCoords(*q.coords.copyOf())
    }


    companion object {

        /**
         * A JSON null gives null, and an array of any size other than four throws; each element is
         * read by Point3D.fromJson.
         */
        fun parse(v: JsonElement): Quadrangle? {
            if (v.isNull()) {
                return null
            }
            val b = v.asArray()
            if (b.size != 4) throw IllegalArgumentException("Expected 4 elements")
            return Quadrangle(
                arrayOf(Point3D.fromJson(b[0]), Point3D.fromJson(b[1]), Point3D.fromJson(b[2]), Point3D.fromJson(b[3])))
        }
    }

    /**
     * Corner order is kept as given, and the same array is shared by corners, the iterator and all
     * mutators.
     */
    private val coords = FloatArray(12)

    /**
     * Copies into coords from offset 0, so eight or twelve values fill the start of the array.
     */
    private fun packCoords(vararg values: Float): FloatArray = values.copyInto(coords)

    val corners: Corners by lazy { Corners() }

    override fun toValue(): JsonArray {
        val array = JsonArray()
        for (pos in corners) {
            array.add(pos.toValue())
        }
        return array
    }

    /**
     * Top takes the largest y and bottom the smallest, so y values 1, 5, 3 and 2 give top 5 and
     * bottom 1.
     */
    fun getBounds(): BoundingBox {
        val top = maxOf(coords[1], coords[4], coords[7], coords[10])
        val bottom = minOf(coords[1], coords[4], coords[7], coords[10])
        val right = maxOf(coords[0], coords[3], coords[6], coords[9])
        val left = minOf(coords[0], coords[3], coords[6], coords[9])
        return BoundingBox.fromLTRB(left, top, right, bottom)
    }

    /**
     * Moves this quadrangle in the three dimensional space by the
     * given parameters.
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
     * Writes the corners in the order 3, 2, 0, 1, so buffer needs at least twelve slots.
     */
    fun copyInto(buffer: FloatArray) {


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

    /**
     * Each read of corners builds a new Point3D, so held values survive the overwrites. A
     * remainder of 1 moves each corner up one index with corner 3 wrapping to 0, 2 swaps opposite
     * corners, and 3 moves each down one; 0 or a negative remainder leaves the order unchanged.
     */
    fun rotate(i: Int) {
        when(i % 4) {
            1 -> {
                val h = corners[3]
                corners[3] = corners[2]
                corners[2] = corners[1]
                corners[1] = corners[0]
                corners[0] = h
            }
            2 -> {
                val h = corners[3]
                val h2 = corners[2]
                corners[3] = corners[1]
                corners[2] = corners[0]
                corners[1] = h
                corners[0] = h2
            }
            3 -> {
                val h = corners[3]
                val h1 = corners[1]
                val h2 = corners[2]
                corners[3] = corners[0]
                corners[2] = h
                corners[1] = h2
                corners[0] = h1
            }
        }
    }

    /**
     * Returns a new quadrangle with the same x and y and every z replaced, leaving this one
     * unchanged.
     */
    fun withZ(z: Float): Quadrangle {
        return Quadrangle(
            coords[0], coords[1], z,
            coords[3], coords[4], z,
            coords[6], coords[7], z,
            coords[9], coords[10], z
        )
    }

    /**
     * Gives the JSON text of the corner array that toValue builds.
     */
    override fun toString(): String = toValue().toString()

}
