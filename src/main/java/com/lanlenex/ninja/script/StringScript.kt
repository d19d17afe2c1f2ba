/*
 * A script whose source text is held in memory; each openReader call returns a fresh reader.
 */
package com.lanlenex.ninja.script

import android.content.Context
import java.io.StringReader

class StringScript(private val name: String, private val source: String): Script {
    override fun getName(): String = name

    override fun openReader(context: Context): StringReader {
        return StringReader(source)
    }
}
