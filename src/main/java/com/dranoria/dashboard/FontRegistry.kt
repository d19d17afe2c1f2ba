/*
 * Maps a font index to a Typeface. Indexes 0 and 1 give the system default and default bold faces.
 * Indexes 2 and 3 give font files under assets/fonts, which are created on first request and then
 * kept for later calls.
 */
package com.dranoria.dashboard

import android.content.Context
import android.graphics.Typeface

object FontRegistry {

    private val FACES = arrayOf(
        SystemTypeface(Typeface.DEFAULT),
        SystemTypeface(Typeface.DEFAULT_BOLD),
        AssetTypeface("ALIEEB__.TTF"),
        AssetTypeface("LED.ttf")
    )

    /**
     * Index order follows the FACES array. An index outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    fun getTypeface(context: Context, index: Int): Typeface {
        return FACES[index].load(context)
    }

    private interface TypefaceSource {
        fun load(context: Context): Typeface
    }

    // Loads the font from the assets on first use and caches it
    private class AssetTypeface(private val fileName: String) : TypefaceSource {

        private var cachedTypeface: Typeface? = null

        override fun load(context: Context): Typeface {
            if (cachedTypeface == null) {
                cachedTypeface = Typeface.createFromAsset(context.assets, "fonts/$fileName")
            }
            return cachedTypeface!!
        }
    }

    private class SystemTypeface(private val typeface: Typeface) : TypefaceSource {
        override fun load(context: Context) = typeface
    }

}
