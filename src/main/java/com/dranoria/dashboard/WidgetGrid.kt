/*
 * Maps grid cells to widgets in a HashMap keyed by column and row. Widgets enter by place, set or
 * putRaw. reflow moves any widget at or beyond the grid bounds into free cells, and save writes
 * each cell's widget, with its position and state, into a DashboardConfig.
 */
package com.dranoria.dashboard

import org.json.JSONException

/**
 *
 * Holds all the widgets currently being displayed.
 */
class WidgetGrid(val columns: Int, val rows: Int) : Iterable<Widget> {
    data class Position(val col: Int, val row: Int) {

        fun getX(): Int {
            return col
        }

        fun getY(): Int {
            return row
        }
    }

    private val cells = HashMap<Position, Widget>()
    /**
     * Stores the widget in the first free cell of the rectangle, scanning row by row from
     * (col,row), and then stops. Nothing happens if the widget is already in the grid or no cell
     * is free.
     */
    fun place(widget: Widget, col: Int, row: Int, w: Int, h: Int) {
        if (cells.containsValue(widget)) {
            return
        }
        for (y in row until row + h) {
            for (x in col until col + w) {
                val p = Position(x, y)
                if (!cells.containsKey(p)) {
                    cells[p] = widget
                    return
                }
            }
        }
    }

    fun clear() {
        cells.clear()
    }

    /**
     * Have all the widgets positioned within the grid.
     * @return the map of all widgets by position.
     */
    val reflow: Map<Position, Widget>
        get() {

            // Remove all that are outside the grid.
            val outside: MutableList<Widget> = ArrayList()
            val it = cells.entries.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                val p: Position = entry.key
                if (p.getX() >= columns || p.getY() >= rows) {
                    outside.add(entry.value)
                    it.remove()
                }
            }
            for (w in outside) {
                // A moved widget that finds no free cell is no longer in cells.
                place(w, 0, 0, columns, rows)
            }
            // Returns the live map, so later changes to the grid show through it.
            return cells
        }

    override fun iterator(): MutableIterator<Widget> {
        return cells.values.iterator()
    }

    /**
     * Returns the widget previously at that cell, which it replaces there.
     */
    operator fun set(widget: Widget, col: Int, row: Int): Widget? {
        remove(widget)
        return cells.put(Position(col, row), widget)
    }

    fun putRaw(widget: Widget, col: Int, row: Int) {
        cells[Position(col, row)] = widget
    }

    fun remove(widget: Widget) {
        val it = cells.entries.iterator()
        while (it.hasNext()) {
            if (widget === it.next().value) {
                it.remove()
            }
        }
    }

    @Throws(JSONException::class)
    fun save(config: DashboardConfig) {
        // Clearing first means the config ends up with one entry per cell, in HashMap iteration
        // order.
        config.clear()
        for ((key, value) in cells) {
            val entry = config.addWidget(value.name)
            value.saveState(entry.state)
            entry.setPosition(key.getX(), key.getY())
        }
    }

    fun size(): Int {
        return cells.size
    }
}
