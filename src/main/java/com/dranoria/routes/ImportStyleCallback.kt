/*
 * Captures fourteen values at construction and, when invoked with a style editor, passes them
 * unchanged, followed by that editor, to one static applyImportStyle call, so a caller can hand
 * import work around as a plain (Style.StyleEditor) -> Unit function.
 */
package com.dranoria.routes

import com.dranoria.util.Timer
import com.dranoria.waypoints.SpeedTracker
import com.fenbeno.model.DomainModel
import com.fenbeno.model.Style
import com.lanlenex.datastore.Datastore
import com.lanlenex.datastore.Transaction
import com.lanlenex.jsonite.JsonObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.O_2

/**
 * The Ref holders are mutable cells shared with whoever created them, so any writes through
 * resultRef, distanceRef or indexRef are seen by that creator.
 */
class ImportStyleCallback(
    @JvmField val resultRef: Ref.ObjectRef<*>,
    @JvmField val stream: DomainModel.Stream,
    @JvmField val origin: String,
    @JvmField val destination: String,
    @JvmField val options: Timer,
    @JvmField val waypoints: List<*>,
    @JvmField val json: JsonObject,
    @JvmField val scope: O_2,
    @JvmField val fragment: GoogleDirectionsFragment,
    @JvmField val distanceRef: Ref.LongRef,
    @JvmField val store: SpeedTracker,
    @JvmField val indexRef: Ref.IntRef,
    @JvmField val dataStore: Transaction,
    @JvmField val dataStoreEditor: Datastore
) : (Style.StyleEditor) -> Unit {
    override fun invoke(styleEditor: Style.StyleEditor) {
        // Argument order must match applyImportStyle's parameter list, with the style editor last.
        `GoogleDirectionsFragment$import$1`.applyImportStyle(
            resultRef,
            stream,
            origin,
            destination,
            options,
            waypoints,
            json,
            scope,
            fragment,
            distanceRef,
            store,
            indexRef,
            dataStore,
            dataStoreEditor,
            styleEditor
        )
    }
}
