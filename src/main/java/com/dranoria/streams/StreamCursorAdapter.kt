/*
 * Renders one stream entry per cursor row into a recycled list item. bindView converts the current
 * row into an entity. For nodes it fills the name or tag, description, marker icon, time and
 * coordinates, and then either a quick-navigation target or a leg to the next row's node. For
 * every entity it sets a preview image for thumbnails and binaries, and a progress bar while the
 * entity's key is downloading. Because rows reuse views, each branch explicitly sets visibility
 * and clears stale content. The shared TextBuilder is cleared before each reuse.
 */
package com.dranoria.streams

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.text.Html
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import app.binding.StreamElementBinding
import com.dranoria.DatastoreManager
import com.dranoria.DownloadScheduler
import com.dranoria.DranoRia
import com.dranoria.GpsResources
import com.dranoria.format.TextBuilder
import com.dranoria.format.TextViewOutput
import com.dranoria.format.appendDistance
import com.dranoria.format.appendLocation
import com.fenbeno.model.DomainModel.Binary
import com.fenbeno.model.DomainModel.Node
import com.fenbeno.model.DomainModel.Picture
import com.fenbeno.model.DomainModel.PictureMixin
import com.fenbeno.model.DomainModel.Thumbnail
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.Entity
import com.lanlenex.util.CoordinateFormatter
import com.lanlenex.util.GpsLog
import com.lanlenex.util.LocationUtils
import java.text.DateFormat

class StreamCursorAdapter(context: Context?) : CursorAdapter(context, null, false) {

    private val inflater = LayoutInflater.from(context)

    private val textBuilder = TextBuilder()

    private val transferTracker = DownloadScheduler(DranoRia.getInstance())

    /**
     * Switches node rows between a quick-navigation panel and the distance/bearing leg text. It is
     * read on each bind.
     */
    private var quickNavigation = false

    fun setQuickNavigation(quickNavigation: Boolean) {
        this.quickNavigation = quickNavigation
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val datastore = DatastoreManager.requireDatastore()
        val element = datastore.toEntity<Entity>(cursor)
        val binding = StreamElementBinding.bind(view.requireViewById<View>(GpsResources.Id.stream_element))
        val quickNavLayout = binding.quickNavigation
        val legTextView = binding.leg

        if (element is Node) {
            val textView = binding.name
            val descriptionView = binding.text
            val iconView = binding.marker
            val unreadIndicatorView = binding.unread

            // The unread marker is shown only for nodes not yet marked read.
            unreadIndicatorView.visibility = if (element.isRead) View.GONE else View.VISIBLE

            // The title falls back from name to tag. If neither exists, the view is hidden so an
            // old title from a recycled row does not remain.
            if (element.hasName()) {
                textView.visibility = View.VISIBLE
                textView.text = element.name
            } else if (element.hasTag()) {
                textView.visibility = View.VISIBLE
                textView.text = element.tag
            } else {
                textView.visibility = View.GONE
            }

            if (element.hasDescription()) {
                descriptionView.visibility = View.VISIBLE
                descriptionView.text = Html.fromHtml(element.description)
            } else {
                descriptionView.visibility = View.GONE
            }

            val targetLocation = element.location
            if (quickNavigation) {
                quickNavLayout.visibility = View.VISIBLE
                legTextView.visibility = View.GONE

                // In quick-navigation mode every node is expected to have a location. A null
                // location throws here.
                quickNavLayout.setTargetLocation(targetLocation!!)
            } else {
                quickNavLayout.visibility = View.GONE
                // The leg is computed from this node to the node in the following cursor row,
                // which is read by advancing the cursor. The last row, or a node with no real
                // location, gets no leg.
                if (!LocationUtils.isNoneProvider(targetLocation) && cursor.moveToNext()) {
                    legTextView.visibility = View.VISIBLE

                    val nextNode = datastore.toEntity<Entity>(cursor)
                    val nextLocation = (nextNode as? Node)?.location
                    if (nextLocation != null && !LocationUtils.isNoneProvider(nextLocation)) {
                        // bearingTo returns degrees in the range -180 to 180, so the value is
                        // normalized with normalizeAngle360 before it is written after the '@'
                        // separator.
                        val bearing = targetLocation.bearingTo(nextLocation)
                        val distance = targetLocation.distanceTo(nextLocation)

                        if (distance > 0) {
                            textBuilder.clear()
                            textBuilder.appendDistance(distance)
                            textBuilder.appendChar('@')
                            DranoRia.getInstance().measureFormatter().writeRounded(textBuilder, CoordinateFormatter.normalizeAngle360(bearing), 1)
                            legTextView.text = textBuilder.toString()
                        } else {
                            textBuilder.clear()
                            textBuilder.appendDistance(0f)
                            legTextView.text = textBuilder.toString()
                        }
                    } else {
                        legTextView.visibility = View.GONE
                    }
                } else {
                    legTextView.visibility = View.GONE
                }
            }

            // The icon is made visible first and hidden again only if loading it throws
            // DataUnavailableException. The context passed in must be an Activity for the cast to
            // succeed.
            try {
                iconView.visibility = View.VISIBLE
                element.loadIcon(context as Activity, iconView)
            } catch (e: DataUnavailableException) {
                GpsLog.errorWithTrace("Cannot load icon", e)
                iconView.visibility = View.GONE
            }

            // formatSameDayTime shows only the time for entries from today and only the date for
            // older ones. An entry without a time clears the field.
            binding.created.text = if (element.hasTime())
                DateUtils.formatSameDayTime(element.time, System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT)
            else
                null

            // Coordinates are shown only when both latitude and longitude are present. Otherwise
            // the text is cleared.
            if (element.hasLat() && element.hasLng()) {
                val location = LocationUtils.createLocation(element.lat.toDouble(), element.lng.toDouble())
                TextViewOutput(view, GpsResources.Id.location).appendLocation(location)
            } else {
                binding.location.text = null
            }
        } else {
            // Non-node entities hide both navigation views, because a recycled view may still show
            // them from a node row.
            quickNavLayout.visibility = View.GONE
            legTextView.visibility = View.GONE
        }

        val previewThumbnail = binding.preview
        when (element) {
            is Thumbnail -> {
                val picture: PictureMixin = (element as Picture)
                previewThumbnail.visibility = View.VISIBLE
                previewThumbnail.setImageBitmap(picture.loadThumbnail())
            }
            is Binary -> {
                try {
                    val blob = element.blob
                    if (blob != null) {
                        val options = BitmapFactory.Options()
                        // A sample size of 4 decodes at a quarter of each dimension, so a
                        // 4000x3000 image becomes 1000x750 with one sixteenth of the pixels.
                        options.inSampleSize = 4
                        val bitmap = blob.getContentAsBitmap(options)
                        if (bitmap != null) {
                            previewThumbnail.visibility = View.VISIBLE
                            previewThumbnail.setImageBitmap(bitmap)
                        } else {
                            // Any failure to obtain a bitmap (no blob, decode returns null, or
                            // data unavailable) clears and hides the preview.
                            previewThumbnail.setImageBitmap(null)
                            previewThumbnail.visibility = View.GONE
                        }
                    } else {
                        previewThumbnail.setImageBitmap(null)
                        previewThumbnail.visibility = View.GONE
                    }
                } catch (e: DataUnavailableException) {
                    previewThumbnail.setImageBitmap(null)
                    previewThumbnail.visibility = View.GONE
                }
            }
            else -> {
                previewThumbnail.setImageBitmap(null)
                previewThumbnail.visibility = View.GONE
            }
        }

        val progressBar = binding.transfer
        // An indeterminate progress bar marks entities whose key is currently downloading. If the
        // key cannot be read, the bar is hidden.
        try {
            val key = element.key
            if (transferTracker.isDownloading(key)) {
                progressBar.visibility = View.VISIBLE
                progressBar.isIndeterminate = true
            } else {
                progressBar.visibility = View.GONE
            }
        } catch (e: DataUnavailableException) {
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Only inflates the layout; all content is filled in bindView.
     */
    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        val binding = StreamElementBinding.inflate(inflater, parent, false)
        return binding.root
    }
}
