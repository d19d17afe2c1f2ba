/*
 * Wraps a JSON object holding a dashboard layout: a widgets array of widget entries plus position
 * format, unit and locked settings, all read and written straight through the json inherited from
 * GridPosition. Entries are added with addWidget, listed by iteration and dropped by clear or
 * pruneOutside. parse builds a config from text, and toString writes it back.
 */
package com.dranoria.dashboard

import android.graphics.Rect
import com.dranoria.format.FormatSettings
import com.lanlenex.jsonite.JsonArray
import com.lanlenex.jsonite.JsonElement
import com.lanlenex.jsonite.JsonObject
import com.lanlenex.jsonite.JsonString
import org.json.JSONException

class DashboardConfig(obj: JsonObject = JsonObject()) : GridPosition(obj), Iterable<WidgetEntry> {

    private val widgets: JsonArray
        /**
         * Creates and stores an empty array when the stored element is null, so that later adds
         * land in json.
         */
        private get() {
            var element: JsonElement = json[widgetsKey]!!
            if (element.isNull) {
                element = JsonArray()
                json[widgetsKey] = element
            }
            return element.asArray()
        }

    fun clear() {
        widgets.clear()
    }

    /**
     * Returns an iterator over a fresh list of wrappers, so its remove changes only that list and
     * not the stored array.
     */
    override fun iterator(): MutableIterator<WidgetEntry> {
        val list = ArrayList<WidgetEntry>()
        val array = widgets
        val count = array.count()
        for (i in 0 until count) {
            list.add(WidgetEntry(array.get(i).asObject()))
        }
        return list.iterator()
    }

    /**
     * Uses Rect.contains, where left and top are inclusive and right and bottom are exclusive: for
     * a window (0,0,4,3), a widget at (3,2) stays and one at (4,0) is removed.
     */
    fun pruneOutside(window: Rect) {
        val i: MutableIterator<JsonElement> = widgets.iterator()
        while (i.hasNext()) {
            val widget = i.next().asObject()
            val position = WidgetEntry(widget).position
            if (!window.contains(position!!.getX(), position.getY())) {
                i.remove()
            }
        }
    }

    @Throws(JSONException::class)
    fun addWidget(name: String?): WidgetEntry {
        val entry = WidgetEntry(name!!)
        widgets.add(entry.json)
        return entry
    }

    val positionFormat: String?
        get() = json.getOr(positionKey, JsonString.fromString(FormatSettings.DMM_FORMAT)).asString()

    val unit: String?
        get() = json.getOr(unitKey, JsonString.fromString(FormatSettings.METRIC_UNITS)).asString()

    val isLocked: Boolean
        get() = json.getOr(lockedKey, JsonElement.FALSE).booleanValue()

    fun setLocked(locked: Boolean) {
        json.putValue(lockedKey, locked)
    }

    override fun toString(): String {
        return json.toString()
    }

    /**
     * Writes the key that positionFormat reads; while that key is absent, positionFormat falls
     * back to DMM_FORMAT.
     */
    fun setPosition(position: String?) {
        json.putValue(positionKey, position)
    }

    fun setUnit(unit: String?) {
        json.putValue(unitKey, unit)
    }

    companion object {
        private const val widgetsKey = "widgets"
        private const val lockedKey = "locked"
        private const val unitKey = "unit"
        private const val positionKey = "position"

        fun parse(s: String?): DashboardConfig {
            return DashboardConfig(JsonElement.parse(s).asObject()!!)
        }
    }
}
