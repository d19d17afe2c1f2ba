package com.lanlenex.ninja.script

import android.content.Context
import java.io.BufferedReader
import java.io.IOException

/**
 * A script stored in the asset folder of the application.
 */
class AssetScript(private val name: String): Script {
    override fun getName(): String = name

    /**
     * name is a path inside the assets folder. The caller must close the reader.
     */
    @Throws(IOException::class)
    override fun openReader(context: Context): BufferedReader {
        return context.assets.open(name).bufferedReader()
    }
}
