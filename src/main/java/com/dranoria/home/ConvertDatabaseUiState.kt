/*
 * Holds the state of the database conversion screen: the page to show and its progress text.
 */
package com.dranoria.home

data class ConvertDatabaseUiState(
    val progressMessage: String? = null,
    val page: Page? = null
)
