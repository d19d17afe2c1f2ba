package com.lanlenex.gl.model

import android.content.Context
import android.net.Uri
import android.opengl.GLES20
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dranoria.lifecycle.GameLoop
import com.dranoria.lifecycle.RendererBase
import com.dranoria.lifecycle.bindToLifecycle
import com.fenbeno.map.viewer.TileLoader
import com.fenbeno.model.MapSettings
import com.fenbeno.geo.Point3D
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.gl.GLView
import com.lanlenex.gl.GlObject
import com.lanlenex.gl.SceneView
import com.lanlenex.gl.ShaderLibrary
import com.lanlenex.gl.ShaderProgram
import com.lanlenex.util.GpsLog
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The scene is a collection of one or more layers and its associated camera.
 */
class Scene(
        owner: LifecycleOwner,
        private val view: SceneView,
        context: Context?,
        /**
         * The rendering implementation.
         */
        private val body: RendererBase
) : GLView.GlRenderer, GameLoop.FrameCallback<Point3D> {

  /**
   * Coroutines for tile loading, refreshes and background work; cancelled when the owner is
   * destroyed, so pending work is dropped.
   */
  private val scope = MainScope()

  val tileLoader: TileLoader

  /**
   * The renderer draws shapes from the primitive store.
   */
  private val renderer: PrimitiveManager

  private val registry: ShaderLibrary

  /**
   * Strategy that determines the camera/viewport location.
   */
  var camera: Viewport
    private set

  /**
   * The lock for synchronizing camera access.
   */
  private val lock = Any()

  /** Previous frame timestamp. */
  private var lastFrameTime = -1L

  /**
   * The time used to render the previous frame divided by the time between the two last frames.
   */
  var frameRatio = 0f
    private set

  private var pendingUpdate: CameraUpdate? = null

  var uri: Uri? = null

  /**
   * The frame rate.
   */
  var fps = 0f
    private set

  init {
    tileLoader = TileLoader(context, scope)
    renderer = PrimitiveManager(this)
    registry = ShaderLibrary(context)
    // Stays an empty viewport until the first surface size arrives; updates applied before then
    // are queued.
    camera = EmptyViewport(body)
    val gameLoop = GameLoop.create("Scene", this, body)
    gameLoop.bindToLifecycle(owner)
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
      override fun onDestroy(owner: LifecycleOwner) {
        scope.cancel()
      }

      override fun onPause(owner: LifecycleOwner) {
        // The shader library is reset on pause and again in onSurfaceCreated before primitives are
        // prepared.
        registry.reset()
      }
    })
  }

  /**
   * Applies the tail first. The chain is built newest-first, so queuing A then B gives B -> A, and
   * this applies A, then B. Recursion depth equals the chain length.
   */
  private fun applyUpdateChain(update: CameraUpdate?) {
    if (update != null) {
      applyUpdateChain(update.next)
      applyUpdate(update)
    }
  }

  private fun applyCamera(newCamera: Viewport) {
    synchronized(lock) {
      // The lock is reentrant, so applyUpdate can take it again during the replay below.
      camera = newCamera

      // Replay the updates queued while the camera was not ready.
      if (newCamera.isFlat) {
        val queued = pendingUpdate
        pendingUpdate = null
        applyUpdateChain(queued)
      }
    }
  }

  /**
   * Sets the viewport or z level.
   */
  fun setLevel(level: Int) {
    body.setMode(level)
  }

  override fun onDrawFrame(gl: GL10) {
    // Times are frame start to frame start. The first frame only records a time, and a zero
    // interval leaves fps unchanged.
    val startTime = SystemClock.uptimeMillis()

    if (lastFrameTime > 0L) {
      val actualTime = startTime - lastFrameTime
      if (actualTime > 0L) {
        // For example, 16 ms between frames gives 62.5 fps.
        fps = 1000f / actualTime
      }
    }

    GlObject.checkError("onDrawFrame")

    // All of this GL state is set again on every frame, so nothing relies on earlier frames
    // leaving it in place.
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
    GlObject.checkError("glClear")

    GLES20.glEnable(GLES20.GL_DEPTH_TEST)
    GlObject.checkError("glEnable(GL_DEPTH_TEST)")

    GLES20.glDepthFunc(GLES20.GL_LESS)
    GlObject.checkError("glDepthFunc")

    GLES20.glEnable(GLES20.GL_BLEND)
    GlObject.checkError("glEnable(GL_BLEND)")

    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
    GlObject.checkError("glBlendFunc")

    GLES20.glEnable(GLES20.GL_CULL_FACE)
    GlObject.checkError("glEnable(GL_CULL_FACE)")

    GLES20.glCullFace(GLES20.GL_BACK)
    GlObject.checkError("glCullFace")

    // Nothing is drawn while the camera is not ready; the surface only shows the clear color.
    if (camera.isEmpty) {
      renderer.draw(this)
    }

    GlObject.checkError("end")

    if (lastFrameTime > 0) {
      val endTime = SystemClock.uptimeMillis()
      // For example, 8 ms spent drawing with 16 ms since the last frame start gives 0.5.
      frameRatio = (endTime - startTime).toFloat() / (startTime - lastFrameTime)
    }

    lastFrameTime = startTime
  }

  override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
    GLES20.glViewport(0, 0, width, height)
    // Each new size derives a new camera from the current one, which may then accept queued
    // updates.
    val resized: Viewport = camera.resize(body, width, height)
    applyCamera(resized)
  }

  override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
    registry.reset()
    renderer.prepare(this)
    GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f)
  }

  fun load(uri: Uri?, primitive: Primitive?) {
    renderer.addPrimitive(uri, primitive)
  }

  /**
   * Cleans up the renderer, shapes, and data and releases
   * all graphics resources.
   */
  fun release() {
    renderer.clear()
  }

  fun clearUpdate() {
    pendingUpdate = null
  }

  fun findLayer(uri: Uri?): Primitive? {
    return renderer.findPrimitive(uri)
  }

  fun <T : ShaderProgram> getComponent(type: Class<T>?): T {
    return registry[type]
  }

  /**
   * Finds the element visible on the tester's position.
   *
   * @param hitTester the query
   * @return the hit tester context found
   */
  @Throws(DataUnavailableException::class)
  fun lookup(hitTester: HitTester?): ElementModel? {
    return renderer.pick(hitTester)
  }

  override fun onFrame(center: Point3D?) {
    if (camera.moveTo(center)) {
      invalidate()
    }
  }

  fun requestRefresh() {
    scope.launch(Dispatchers.IO) {
      GpsLog.debug("Refreshing scene")
      // currentThreadTimeMillis counts CPU time of this thread, not wall time.
      val start = SystemClock.currentThreadTimeMillis()
      renderer.refresh()
      GpsLog.debug("Refreshed in " + (SystemClock.currentThreadTimeMillis() - start) + "ms")
      // Redraws only once the refresh has finished.
      invalidate()
    }
  }

  fun invalidate() {
    view.requestRedraw()
  }

  fun runInBackground(runnable: Runnable) {
    // Runs only while the scope is alive; it is skipped once the owner is destroyed.
    scope.launch(Dispatchers.Default) {
      runnable.run()
    }
  }

  /**
   * Applies application configuration to the scene.
   */
  fun applyConfiguration(configuration: MapSettings) {
    body.storeTo(configuration)
  }

  /**
   * Applies the supplied command to the scene. It will be a delayed execution if the scene is being animated.
   *
   * @param update the update to apply
   */
  fun applyUpdate(update: CameraUpdate?) {
    if (update != null) {
      // A flat camera takes the update now. Otherwise it is pushed onto the head of the pending
      // chain and replayed when a flat camera is set.
      synchronized(lock) {
        if (camera.isFlat) {
          if (update.apply(camera)) {
            invalidate()
          }
        } else {
          update.next = pendingUpdate
          pendingUpdate = update
        }
      }
    }

  }

  companion object {

    private const val LOCAL_SCHEME = "local"

    @JvmStatic
    fun localUri(path: String?) = Uri.fromParts(LOCAL_SCHEME, path, null)

    @JvmStatic
    fun localUriWithSubpath(path: String?, subpath: String?) = Uri.fromParts(LOCAL_SCHEME, path, subpath)
  }
}
