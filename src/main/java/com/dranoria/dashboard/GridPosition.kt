/*
 * Stores a widget's grid cell as col and row entries in a JSON object that can be replaced.
 */
package com.dranoria.dashboard

import com.lanlenex.jsonite.JsonException
import com.lanlenex.jsonite.JsonNumber
import com.lanlenex.jsonite.JsonObject

abstract class GridPosition(obj: JsonObject = JsonObject()) {

    var json: JsonObject = obj

    /** The stored grid cell, or `null` if column or row is missing. */
    val position: WidgetGrid.Position?
        get() {
            val value = WidgetGrid.Position(
                json.getOr(COL_KEY, JsonNumber.MINUS_ONE).asInt(),
                json.getOr(ROW_KEY, JsonNumber.MINUS_ONE).asInt()
            )
            // -1 marks a missing key, so {"col": 2} with no row yields null, and so does a stored
            // -1.
            return if (value.col == -1 || value.row == -1) {
                null
            } else {
                value
            }
        }

    /**
     * Writes both keys into whatever object json currently holds.
     */
    @Throws(JsonException::class)
    fun setPosition(col: Int, row: Int) {
        json.putValue(COL_KEY, col)
        json.putValue(ROW_KEY, row)
    }

    companion object {

        private const val ROW_KEY = "row"

        private const val COL_KEY = "col"

    }

}
