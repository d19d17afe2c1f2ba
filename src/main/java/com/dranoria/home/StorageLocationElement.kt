/*
 * One storage entry, made of icon, name and description resource ids plus its file; filePath is
 * null when no file is set.
 */
package com.dranoria.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.File

data class StorageLocationElement(
    @DrawableRes val icon: Int = 0,
    @StringRes var name: Int = 0,
    @StringRes var description: Int = 0,
    val file: File? = null,
) {
    val filePath get() = file?.absolutePath
}
