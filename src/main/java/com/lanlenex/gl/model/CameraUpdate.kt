/*
 * Camera changes are packaged as objects that run later against a Viewport. Each public factory
 * wraps a private apply helper in a BlockCameraUpdate lambda. Each helper writes a center and
 * scale, a full position, or a zoom step into the viewport's source position. The `next` field
 * lets a caller chain updates while they wait to be applied.
 */
package com.lanlenex.gl.model

import android.content.res.Resources
import com.fenbeno.model.MapSettings
import com.fenbeno.geo.BoundingBox
import com.fenbeno.geo.Point3D
import kotlin.math.max

/**
 * A camera update operation executed from main thread.
 */
abstract class CameraUpdate protected constructor() {

  /**
   * Links queued updates newest first. Scene pushes onto this chain while the camera is not flat
   * and later replays it recursively, so the oldest update runs first.
   */
  var next: CameraUpdate? = null

  /**
   * @param camera the camera to modify
   * @return `true` on a change
   */
  abstract fun apply(camera: Viewport): Boolean

  /**
   * Factory for simple update classes.
   */
  companion object Factory {

    private val margin: Float
    private val smallMargin: Float

    /**
     * margin is 32 density-scaled pixels, so density 2 gives 64. smallMargin is the zoom-level-18
     * resolution and serves as the lowest scale allowed by ofRectClamped.
     */
    init {
      margin = (32 * Resources.getSystem().displayMetrics.density)
      smallMargin = TileLayer.zoomLevelResolution(18)
    }

    /**
     * The result of the wrapped block is passed through as the change flag.
     */
    class BlockCameraUpdate internal constructor(private val block: (Viewport) -> Boolean) : CameraUpdate() {
      override fun apply(camera: Viewport): Boolean {
        return block(camera)
      }
    }

    /**
     * Fits the whole rectangle with zero margin and centers on it. Always reports a change, even
     * if the position was already there.
     */
    private fun applyRect(rect: BoundingBox, z: Boolean, camera: Viewport): Boolean {
      val scale = camera.scaleFor(rect, 0.0f)
      val center = rect.center()
      val cameraPosition = camera.source
      cameraPosition.setValues(center.xCoord, center.yCoord, scale, z)
      return true
    }

    private fun applyCenter(center: Point3D, scale: Float, z: Boolean, camera: Viewport): Boolean {
      val cameraPosition = camera.source
      cameraPosition.setValues(center.xCoord, center.yCoord, scale, z)
      return true
    }

    /**
     * Fits with the pixel margin, then raises the scale to at least smallMargin. For example, a
     * fitScale of 0.5 with a smallMargin of 2 gives a scale of 2.
     */
    private fun applyRectClamped(rect: BoundingBox, z: Boolean, camera: Viewport): Boolean {
      val fitScale = camera.scaleFor(rect, margin)
      val minScale = smallMargin
      val scale = max(minScale, fitScale)
      val center = rect.center()
      val cameraPosition = camera.source
      cameraPosition.setValues(center.xCoord, center.yCoord, scale, z)
      return true
    }

    /**
     * The position is written even when it already matches, but only a differing position reports
     * a change.
     */
    private fun applyPosition(position: Point3D?, camera: Viewport): Boolean {
      val cameraPosition = camera.source
      val modified = !cameraPosition.matches(position)
      cameraPosition.setValue(position)
      return modified
    }

    /**
     * Maps the two-finger gesture from its down points to its current points. The projected zCoord
     * goes into the slot where other helpers pass a scale, with z forced to true.
     */
    private fun applyTransform(position: Point3D?, downX0: Float, downY0: Float, downX1: Float, downY1: Float, currentX0: Float, currentY0: Float, currentX1: Float, currentY1: Float, camera: Viewport): Boolean {
      val projected = camera.projectPoint(position, downX0.toDouble(), downY0.toDouble(), downX1.toDouble(), downY1.toDouble(), currentX0.toDouble(), currentY0.toDouble(), currentX1.toDouble(), currentY1.toDouble())
      val cameraPosition = camera.source
      cameraPosition.setValues(projected.xCoord, projected.yCoord, projected.zCoord, true)
      return true
    }

    /**
     * Reports a change even if zoom clamps or leaves the level unchanged.
     */
    private fun applyLevel(level: Int, camera: Viewport): Boolean {
      val cameraPosition = camera.source
      cameraPosition.zoom(level)
      return true
    }

    /**
     * Creates an update to fit the rectangle.
     *
     * @param rect the rectangle to fit
     * @param z    `true` to update Z coordinate
     * @return the update operation
     */
    fun ofRect(rect: BoundingBox, z: Boolean): CameraUpdate {
      return ofBlock { r: Viewport -> applyRect(rect, z, r) }
    }

    /**
     * Creates an update to move the camera to the center of the rectangle.
     *
     * @param c the center of the rectangle
     * @param f the zoom factor
     * @param z `true` to update Z coordinate
     * @return the update operation
     */
    fun ofCenter(c: Point3D, f: Float, z: Boolean): CameraUpdate {
      return ofBlock { r: Viewport -> applyCenter(c, f, z, r) }
    }

    fun ofRectClamped(rect: BoundingBox, z: Boolean): CameraUpdate {
      return ofBlock { r: Viewport -> applyRectClamped(rect, z, r) }
    }

    fun ofPosition(position: Point3D?): CameraUpdate {
      return ofBlock { r: Viewport -> applyPosition(position, r) }
    }

    fun ofTransform(position: Point3D?, downX0: Float, downY0: Float, downX1: Float, downY1: Float, currentX0: Float, currentY0: Float, currentX1: Float, currentY1: Float): CameraUpdate {
      return ofBlock { r: Viewport -> applyTransform(position, downX0, downY0, downX1, downY1, currentX0, currentY0, currentX1, currentY1, r) }
    }

    /**
     * Uses the view's zCoord as the scale and leaves Z untouched.
     */
    fun ofConfiguration(mapConfig: MapSettings): CameraUpdate {
      val view = mapConfig.view
      return ofCenter(view, view.zCoord, false)
    }

    /**
     * Throws ClassCastException when p is not Bounded. Returns null when there are no bounds.
     * Empty bounds center at the level-8 resolution, and all other bounds use the clamped fit.
     */
    fun ofBounds(p: Primitive, z: Boolean): CameraUpdate? {
      var update: CameraUpdate? = null
      val bounds = (p as Bounded).bounds
      if (bounds != null) {
        if (bounds.isEmpty) {
          val center = bounds.center()
          update = ofCenter(center, TileLayer.zoomLevelResolution(8), z)
        } else {
          update = ofRectClamped(bounds, z)
        }
      }
      return update
    }

    fun ofBlock(block: (Viewport) -> Boolean): CameraUpdate {
      return BlockCameraUpdate(block)
    }

    /**
     * Steps the zoom level relative to the current one: +1 for zoom in, -1 for zoom out.
     */
    private fun ofLevel(level: Int): CameraUpdate {
      return ofBlock { r: Viewport -> applyLevel(level, r) }
    }

    fun zoomInUpdate(): CameraUpdate {
      return ofLevel(+1)
    }

    fun zoomOutUpdate(): CameraUpdate {
      return ofLevel(-1)
    }
  }
}
