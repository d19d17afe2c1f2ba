/*
 * Turns the rows of a Cursor into chart points for a ChartDrawable. A factory method builds either
 * a TimeDataSource or a SumDataSource, which differ only in how readValue derives each row's x
 * value, while the shared plot loop reads altitude and speed as the y values. Callers must set
 * cursor and channels and call createDrawable before plot, because plot writes into the drawable
 * that createDrawable builds.
 */
package com.dranoria.chart

import android.content.Context
import android.database.Cursor
import com.dranoria.format.Channel

abstract class ChartDataSource private constructor(private val context: Context) {

    companion object {
        fun createTimeSource(context: Context, channel: Channel?): TimeDataSource {
            val source = TimeDataSource(context)
            source.setChannel(channel)
            return source
        }

        fun createSumSource(context: Context, channel: Channel?): SumDataSource {
            val source = SumDataSource(context)
            source.setChannel(channel)
            return source
        }
    }

    private var channel: Channel? = null

    private var channels: Array<out Channel>? = null

    var drawable: ChartDrawable? = null
        private set

    lateinit var cursor: Cursor

    private fun readFloatOrNaN(column: Int): Float {
        // A null cell becomes NaN, which ChartDrawable.addPoints skips, so a missing value adds no
        // point to that path.
        return if (cursor.isNull(column)) Float.NaN else cursor.getFloat(column)
    }

    fun plot(timeColumn: Int, altColumn: Int, speedColumn: Int) {
        if (cursor.moveToFirst()) {
            do {
                val time = readValue(timeColumn)
                val alt = readFloatOrNaN(altColumn)
                val speed = readFloatOrNaN(speedColumn)

                drawable!!.addPoints(time, alt, speed)
            } while (cursor.moveToNext())
        }
    }

    fun createDrawable() {
        drawable = ChartDrawable(context, channel!!, *channels!!)
    }

    fun setChannel(channel: Channel?): ChartDataSource {
        this.channel = channel
        return this
    }

    fun setChannels(vararg channels: Channel): ChartDataSource {
        this.channels = channels
        return this
    }

    protected abstract fun readValue(column: Int): Float

    class SumDataSource(context: Context) : ChartDataSource(context) {
        private var total: Float = 0f

        override fun readValue(column: Int): Float {
            // total is never reset, so x is the running sum of the column over every row this
            // instance has read, e.g. 5, 3, 4 give 5, 8, 12.
            total += cursor.getFloat(column)
            return total
        }
    }

    class TimeDataSource(context: Context) : ChartDataSource(context) {

        var baseTime: Long = 0

        override fun readValue(column: Int): Float {
            return (cursor.getLong(column) - baseTime).toFloat()
        }
    }
}
