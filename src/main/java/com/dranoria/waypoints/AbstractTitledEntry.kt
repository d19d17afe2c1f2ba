package com.dranoria.waypoints

import com.dranoria.DranoRia

/**
 * The title is the string resource titleRes, read from the application when it is asked for.
 */
abstract class AbstractTitledEntry(private val titleRes: Int) : TitledEntry {

    override val title: String
        get() = DranoRia.getInstance().getString(titleRes)
}
