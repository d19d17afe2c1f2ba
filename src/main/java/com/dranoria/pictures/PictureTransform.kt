/*
 * Maps directions given as azimuth and pitch in degrees to pixel positions on an image of the
 * given size, shot with the given horizontal view angle from the viewPoint orientation. A single
 * matrix scales degrees to pixels, shifts the horizon by the pitch and rotates by the negated roll
 * around the image center.
 */
package com.dranoria.pictures

import android.graphics.Matrix
import android.graphics.PointF
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.Orientation

class PictureTransform(
    viewAngle: Float,
    private val viewPoint: Orientation,
    private val width: Int,
    private val height: Int
) {
    companion object {
        const val DEFAULT_DISTANCE = 51.2f
    }

    /**
     * Pixels per degree. A width of 1280 over a view angle of 51.2 gives 25, so halfWidth is 25.6
     * degrees.
     */
    val scale = width / viewAngle
    val matrix = Matrix()

    val halfWidth: Float
        get() = width / 2f / scale

    val halfHeight: Float
        get() = height / 2f / scale

    init {
        updateMatrix()
    }

    /**
     * The matrix is built only in init and here, so it must be called again after viewPoint
     * changes. With a pitch of 10, a scale of 25 and a height of 720, the horizon lands at y =
     * -250 + 360 = 110.
     */
    fun updateMatrix() {
        val imageX = width / 2f
        val imageY = height / 2f

        // Shift the horizon by the pitch and roll around the image center
        matrix.setScale(scale, scale)
        matrix.postTranslate(
            imageX,
            -scale * CoordinateFormatter.normalizeSignedDegrees(viewPoint.pitch) + imageY
        )
        matrix.postRotate(-viewPoint.roll, imageX, imageY)
    }

    fun mapPoint(azimuth: Float, pitch: Float): PointF {
        // The azimuth difference is wrapped to a signed range so directions left of center map
        // left, and pitch is negated because screen y grows downward.
        val pts = floatArrayOf(
            CoordinateFormatter.normalizeSignedDegrees(azimuth - viewPoint.azimuth),
            -pitch
        )
        matrix.mapPoints(pts)
        return PointF(pts[0], pts[1])
    }

    val roll: Float
        get() = viewPoint.roll

    val focusPoint: PointF
        get() = mapPoint(
            viewPoint.azimuth,
            -viewPoint.pitch
        )
}
