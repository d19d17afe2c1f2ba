package com.dranoria.compass

import android.content.Context
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A square [View] that holds a list of [BitmapLayer] instances.
 * 
 * @property layers The list of layers managed by this view. 
 */
open class LayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {
    private val layers: MutableList<BitmapLayer> = ArrayList()

    /**
     * Adds a new layer to the view
     * @param layer The layer to be added
     * @return The result of adding the layer to the list
     */
    fun addLayer(layer: BitmapLayer): Boolean {
        return layers.add(layer)
    }

    /**
     * Recycles all layers.
     */
    protected fun recycleLayers() {
        for (layer in layers) {
            layer.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The side is the smaller offered size, so 480 by 800 measures as 480 by 480. The spec
        // modes are not checked.
        val min = min(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec))
        setMeasuredDimension(min, min)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Every size change recycles all layers. There is no other caller in this class.
        recycleLayers()
    }
}
