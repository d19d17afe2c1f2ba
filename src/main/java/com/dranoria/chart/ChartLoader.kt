/*
 * Loads a ChartDrawable on a background thread from the elements of a stream node, with altitude
 * and speed as the two series. In TIME mode x is each row's time minus the stream's start time; in
 * any other mode x is the running sum of the distance column. A DataUnavailableException is
 * reported through DranoRia.showStorageError and yields null, and the cursor, once queried, is
 * closed in every case.
 */
package com.dranoria.chart

import android.content.Context
import android.database.Cursor
import androidx.loader.content.AsyncTaskLoader
import com.dranoria.DranoRia
import com.dranoria.format.Channel
import com.dranoria.streams.StreamNode
import com.lanlenex.datastore.DataUnavailableException

class ChartLoader(
    context: Context,
    private val source: StreamNode?,
    private val viewMode: ViewMode
) : AsyncTaskLoader<ChartDrawable>(context) {

    override fun loadInBackground(): ChartDrawable? {
        var allElements: Cursor? = null
        try {
            val stream = source!!.getStream()
            val info = stream.getInfo(source.getCategory())

            allElements = source.queryElements()

            var columnIndex: Int = allElements.getColumnIndex("time")
            val altColumnIndex: Int = allElements.getColumnIndex("alt")
            val speedColumnIndex: Int = allElements.getColumnIndex("speed")
            val distanceColumnIndex: Int = allElements.getColumnIndex("distance")

            // Shadows the stream node property; from here on source means the chart data source.
            val source: ChartDataSource
            if (viewMode===ViewMode.TIME) {
                val timeSource = ChartDataSource.createTimeSource(context, viewMode.channel)
                source = timeSource
                timeSource.baseTime = info.startTime
            } else {
                source =  ChartDataSource.createSumSource(context, viewMode.channel)
                columnIndex = distanceColumnIndex
            }

            source.cursor = allElements
            // Order matches plot's altitude and speed arguments, so altitude is series 0 with the
            // left labels and first color.
            source.setChannels(Channel.ALTITUDE, Channel.SPEED)
            source.createDrawable()

            source.plot(columnIndex, altColumnIndex, speedColumnIndex)

            return source.drawable
        } catch (ex: DataUnavailableException) {
            DranoRia.showStorageError(ex)
        } finally {
            allElements?.close()
        }
        return null
    }

    override fun onStartLoading() {
        // With no node there is nothing to query, so null is delivered at once.
        if (source == null) {
            deliverResult(null)
        } else {
            forceLoad()
        }
    }
}
