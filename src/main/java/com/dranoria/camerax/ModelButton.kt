/*
 * Base tool button that handles its own clicks and hands them, with the controller, to the
 * subclass through onModelClick.
 */
package com.dranoria.camerax

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lanlenex.view.ToolButton

abstract class ModelButton(context: Context, attrs: AttributeSet?) : ToolButton(context, attrs),
    View.OnClickListener {

    private lateinit var model: CameraXController

    init {
        isClickable = true
        setOnClickListener(this)
    }


    protected abstract fun onModelClick(model: CameraXController)


    //
    // View.OnClickListener
    //

    override fun onClick(v: View) {
        onModelClick(model)
    }

    /**
     * This must be called before the first click, because onClick reads the lateinit model.
     */
    fun setModel(model: CameraXController) {
        this.model = model
    }
}
