/*
 * Screen state holding the listed storage entries and the selected file, if any.
 */
package com.dranoria.home

import java.io.File

data class StorageListUiState(
    val elements: List<StorageLocationElement> = emptyList(),
    val selection: File? = null,
)
