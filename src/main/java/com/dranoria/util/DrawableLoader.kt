package com.dranoria.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * Loads drawables, vector drawables included, on every API level.
 */
object DrawableLoader {

    @JvmStatic
    fun loadDrawable(context: Context, @DrawableRes id: Int): Drawable? =
        AppCompatResources.getDrawable(context, id)
}
