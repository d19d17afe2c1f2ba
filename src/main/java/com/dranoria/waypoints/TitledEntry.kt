package com.dranoria.waypoints

/**
 * A row of a property list: a title and the text shown under it.
 */
interface TitledEntry {

    val title: String

    val description: String
}
