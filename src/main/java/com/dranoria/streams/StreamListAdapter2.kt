/*
 * Fills one list row per stream from a Cursor. bindView has the datastore turn the row into a
 * DomainModel.Stream, and bindStream writes it into a ListStreamElementBinding. The stream's
 * category picks the icon and the style category from which distance and element count are taken.
 * Tracks also get a tracking tint and a start–end time line. A DataUnavailableException during
 * binding goes to DranoRia.showError instead of propagating, so the row may stay partly filled.
 */
package com.dranoria.streams

import android.content.Context
import android.database.Cursor
import android.view.View
import android.widget.ResourceCursorAdapter
import app.binding.ListStreamElementBinding
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.DescriptionText
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.format.TextViewOutput
import com.fenbeno.model.DomainModel
import com.fenbeno.model.StreamSupport
import com.fenbeno.model.Style
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.DateUtil
import com.lanlenex.util.TimeSpan
import java.text.DateFormat

/**
 * The constructor is private so that instances come from create, which fixes the row layout.
 */
class StreamListAdapter2 private constructor(context: Context, layout: Int, cursor: Cursor?) :
    ResourceCursorAdapter(context, layout, cursor, 0) {

    companion object Factory {
        /**
         * Both formatters use the short style of the default locale and are shared by every
         * adapter instance.
         */
        private val timeFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
        private val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

        fun create(context: Context, cursor: Cursor?): StreamListAdapter2 {
            return StreamListAdapter2(context, GpsResources.Layout2.list_stream_element, cursor)
        }
    }

    private val store = DatastoreManager.requireDatastore()
    private val starredColor = context.resources.getColor(GpsResources.Color2.starred)
    private val trackingColor = context.resources.getColor(GpsResources.Color2.tracking)
    /**
     * Built once and invoked for each track row to ask whether that stream is currently being
     * tracked.
     */
    private val trackingRules = DataKeys.track.toExpression()

    fun bindStream(stream: DomainModel.Stream, view: View) {
        val binding = ListStreamElementBinding.bind(view)
        try {
            binding.name.text = stream.name
            binding.description.text = DescriptionText.format(stream.description)
            // Rows are recycled, so the info line is hidden again each time and only a track with
            // a start time makes it visible.
            binding.info.visibility = View.GONE
            val category = stream.category
            val styleObj = stream.getStyleObj()

            // A tracked track later applies the tracking colour over this filter, because that
            // call comes after this one.
            if (stream.isStarred) {
                binding.icon.setColorFilter(starredColor)
            } else {
                binding.icon.clearColorFilter()
            }

            val totalDistance: Float
            val countElements: Int

            // The points are in the category of the stream's type, found under the style's root;
            // that one category gives both the distance and the element count.
            if ("route" == category) {
                val s = styleObj.findRootCategory("type", "route")
                totalDistance = stream.totalDistance(s)
                countElements = stream.countElements(s)
                binding.icon.setImageResource(GpsResources.Drawable2.ic_route)
            } else if ("track" == category) {
                val s = styleObj.findRootCategory("type", "track")
                totalDistance = stream.totalDistance(s)
                countElements = stream.countElements(s)
                if (trackingRules.invoke().isTracking(stream)) {
                    binding.icon.setColorFilter(trackingColor)
                }
                binding.icon.setImageResource(GpsResources.Drawable2.ic_track_24)
                val info = stream.getInfo(s)
                // A start time of 0 counts as no recorded time. The text is cleared and the line
                // stays hidden.
                if (info.startTime == 0L) {
                    binding.info.text = null
                } else {
                    val currentTimeMillis = System.currentTimeMillis()
                    binding.info.visibility = View.VISIBLE

                    // Both checks compare calendar days through DateUtil: one checks the start
                    // against now, the other checks end against start.
                    val startsToday = DateUtil.isSameDay(currentTimeMillis, info.startTime)
                    val spansDay = DateUtil.isSameDay(info.startTime, info.endTime)

                    // Times only for today's tracks, dates otherwise
                    val out = StringBuilder()
                    // Example: a track started today shows "time…time". One from an earlier day
                    // that ended on its start day shows "date…time". One ending on a later day
                    // shows "date…date". Only the start is tested against today.
                    if (startsToday) {
                        out.append(timeFormat.format(info.startTime))
                        out.append("\u2026")
                        out.append(timeFormat.format(info.endTime))
                    } else {
                        out.append(dateFormat.format(info.startTime))
                        out.append("\u2026")
                        if (spansDay) {
                            out.append(timeFormat.format(info.endTime))
                        } else {
                            out.append(dateFormat.format(info.endTime))
                        }
                    }
                    // The elapsed span from start to end is appended in parentheses after either
                    // form.
                    out.append(" (")
                        .append(TimeSpan.betweenMillis(info.startTime, info.endTime).toString())
                        .append(")")

                    binding.info.text = out
                }
            } else if ("map" == category) {
                // The "map" category reads its counts from the "slippyMap" type category, not from
                // one named "map".
                val s = styleObj.findRootCategory("type", "slippyMap")
                totalDistance = stream.totalDistance(s)
                countElements = stream.countElements(s)
                binding.icon.setImageResource(GpsResources.Drawable2.ic_map_24)
            } else {
                // Any other category uses the style's root id directly, without a lookup.
                val s = Style.ROOT_ID
                totalDistance = stream.totalDistance(s)
                countElements = stream.countElements(s)
                binding.icon.setImageResource(GpsResources.Drawable2.ic_stream)
            }

            // A stale distance is shown as an ellipsis instead of a formatted number.
            if (StreamSupport.isDistanceStale(totalDistance)) {
                binding.length.text = "\u2026"
            } else {
                DranoRia.getInstance().measureFormatter()
                    .writeDistanceDefault(TextViewOutput(binding.length), totalDistance)
            }

            binding.count.text = countElements.toString()
        } catch (e: DataUnavailableException) {
            DranoRia.showError(e)
        }


    }

    override fun bindView(view: View, context: Context, cur: Cursor) {
        // The store converts the row at the cursor's current position, which the adapter has
        // already moved there.
        val entity = store.toEntity<DomainModel.Stream>(cur)
        bindStream(entity, view)
    }

}
