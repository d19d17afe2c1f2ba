/*
 * Decodes a drawable resource into a bitmap and draws it through a matrix sized to the host view.
 * Callers run prepare before each draw: the first call decodes, lets onBitmapLoaded set the matrix
 * and saves it as the base, while later calls restore that base so per-frame rotations do not
 * accumulate. After recycle, the next prepare decodes the bitmap again.
 */
package com.dranoria.compass

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.fenbeno.model.BitmapGuard
import com.lanlenex.util.PaintBuilder
import kotlin.math.min

abstract class BitmapLayer(
    private val view: View,
    private var resId: Int = 0
) {
    private var bitmap: Bitmap? = null
    private val baseMatrix = Matrix()
    private val matrix = Matrix()
    private val paint: Paint

    private val minDimension: Int
        get() = min(view.width, view.height)

    init {
        paint = PaintBuilder().withAntiAliasOn().paint
    }

    open fun draw(canvas: Canvas) {
        prepare()
        drawBitmap(canvas)
    }

    protected fun drawBitmap(canvas: Canvas) {
        canvas.drawBitmap(bitmap!!, matrix, paint)
    }

    protected val context: Context
        get() = view.context

    fun recycle() {
        val bmp = bitmap
        if (null != bmp) {
            bmp.recycle()
            bitmap = null
        }
    }

    protected fun prepare() {
        if (bitmap == null) {
            bitmap = BitmapGuard.track(BitmapFactory.decodeResource(context.resources, resId))
            onBitmapLoaded()
            baseMatrix.set(matrix)
        } else {
            matrix.set(baseMatrix)
        }
    }

    protected open fun onBitmapLoaded() {}

    protected fun fitToView() {
        val bmp = bitmap!!
        val srcR = RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())
        val dstR = RectF(0f, 0f, view.width.toFloat(), view.height.toFloat())
        // FILL scales each axis separately, so a 100x50 bitmap in a 200x200 view is stretched 2x
        // wide and 4x tall.
        matrix.setRectToRect(srcR, dstR, Matrix.ScaleToFit.FILL)
    }

    protected fun setResId(resId: Int) {
        this.resId = resId
    }

    protected fun rotate(angle: Float) {
        matrix.postRotate(angle, view.width / 2f, view.height / 2f)
    }

    protected fun orientToAzimuth(azimuth: Float) {
        val width = view.width
        val height = view.height
        matrix.setTranslate(0f, -minDimension / 2f)
        matrix.postRotate(-azimuth)
        matrix.postTranslate(width / 2f, height / 2f)
        // This shift applies first: with a 40px-wide bitmap in a 400x300 view at azimuth 0, the
        // bitmap's top-left corner lands at (180, 30).
        matrix.preTranslate(-bitmap!!.width / 2f, bitmap!!.width * 3f / 4f)
    }
}
