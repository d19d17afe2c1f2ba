/*
 * A script read from a file: its name is the file name without the directory, and each openReader
 * call opens a new buffered reader on the file.
 */
package com.lanlenex.ninja.script

import android.content.Context
import java.io.File
import java.io.FileNotFoundException
import java.io.Reader

/**
 * A script stored on a file system.
 */
class FileScript(file: File) : Script {
    private val name: String = file.name

    override fun getName(): String = name
    private val file = file

    @Throws(FileNotFoundException::class)
    override fun openReader(context: Context): Reader {
        return file.bufferedReader()
    }
}
