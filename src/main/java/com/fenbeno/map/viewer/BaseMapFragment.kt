/*
 * Hosts a GL map scene inside a fragment. onCreateView inflates the binding and builds the Scene
 * with a damped renderer. It wires one GlViewRenderer to both the SceneView and the image view.
 * Subclasses then call initScene to load a fresh tile layer, applyStream to configure that layer,
 * and applyBounds to move the camera. Because initScene needs the scene and applyStream needs the
 * layer, the order onCreateView, initScene, applyStream must hold.
 */
package com.fenbeno.map.viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranoria.lifecycle.DampedRenderer
import com.fenbeno.model.DomainModel
import com.fenbeno.model.MapSettings
import com.lanlenex.gl.GlViewRenderer
import com.lanlenex.gl.SceneView
import com.lanlenex.gl.model.Bounded
import com.lanlenex.gl.model.CameraUpdate
import com.lanlenex.gl.model.MapLayerGroup
import com.lanlenex.gl.model.Scene
import app.binding.GenericMapBinding

abstract class BaseMapFragment : androidx.fragment.app.Fragment() {
    protected lateinit var scene : Scene
        private set
    private var tileLayer: MapLayerGroup? = null
    private var renderer: GlViewRenderer? = null

    protected lateinit var binding: GenericMapBinding

    protected fun initScene() {
        // Clears whatever the scene held before a new layer is created; calling this before
        // onCreateView throws, because scene is still uninitialized.
        scene.release()
        tileLayer = MapLayerGroup.create()
        scene.load(MapLayerGroup.MAPS_URI, tileLayer)
    }

    protected fun applyBounds(bounds: Bounded) {
        val scene = scene
        // Once the fragment is detached the camera is left untouched.
        if (isDetached) {
            return
        }
        // A Bounded with no rectangle yields no update, so the camera stays where it is.
        val cu: CameraUpdate? = bounds.bounds?.let { CameraUpdate.ofRect(it, false) }

        cu?.apply {
            scene.applyUpdate(this)
        }
    }

    protected fun applyStream(stream: DomainModel.Stream?) {
        // Throws NullPointerException until initScene has created the tile layer.
        tileLayer!!.configureFromStream(requireContext(), stream)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GenericMapBinding.inflate(inflater, container, false)

        val view: SceneView = binding.map
        @Suppress("LeakingThis")
        val context = requireContext()

        val renderer = DampedRenderer(MapSettings.FACTORY.create())
        scene = Scene(this, view, context, renderer)

        val glRenderer = GlViewRenderer(scene)
        glRenderer.attachImageView(binding.image)

        this.renderer = glRenderer
        // The renderer stored here is the same instance that drives binding.image through
        // attachImageView.
        binding.map.renderer = this.renderer
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        binding.map.resume()
    }

    override fun onPause() {
        super.onPause()
        binding.map.pause()
    }

}
