/*
 * Filters over top-level stream nodes. Each filter is a singleton with a fixed int id, and it
 * registers itself in a lookup table and an ordered list when it is constructed. buildQuery turns
 * a filter plus optional search text into raw SQL over Node, sorted newest first; count runs that
 * query without search text and closes the result. Parceling writes only the id, and reading looks
 * the id up again, so a filter comes back as the same instance. resolveStream gives the one stream
 * a filter currently points at, and among the filters here only tracks and routes override it.
 */
package com.dranoria.streams

import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.util.SparseArray
import com.dranoria.DataKeys
import com.dranoria.DatastoreManager
import com.dranoria.GpsResources
import com.fenbeno.model.DomainModel
import com.lanlenex.datastore.DataUnavailableException
import com.lanlenex.datastore.Query
import com.lanlenex.datastore.RawSql
import com.lanlenex.ninja.toExpression
import com.lanlenex.util.GpsLog
import java.io.IOException
import java.util.Collections

/**
 * Defines stream filter selections and creates cursors for stream selection.
 * There are some predefined filter options.
 */
abstract class StreamFilter private constructor(
    /**
     * Defines the ID of the extra for this filter.
     *
     * @return The ID (never zero).
     */
    val id: Int,
    /**
     * @return The resource ID of the string to be used for this filter.
     */
    val labelRes: Int,
    val iconRes: Int,
    /**
     * @return The resource ID of the string used for headers of the stream selection with this filter.
     */
    val headerRes: Int = -1
) : Parcelable {

    /**
     * Returns null unless a filter overrides it.
     */
    @Throws(DataUnavailableException::class)
    open fun resolveStream(): DomainModel.Stream? = null

    val count: Long
        /**
         * Run the query in the foreground. Do not call on the UI thread/
         *
         * @return Count of rows matching this filter.
         */
        @Throws(DataUnavailableException::class)
        get() {
            val dstore = DatastoreManager.requireDatastore()
            // No search text is passed, so the count covers every row the filter selects.
            val streamQuery = buildQuery(null).let { query -> dstore.queryClass(query, DomainModel.Stream::class.java) }
            try {
                return streamQuery.size().toLong()
            } finally {
                // A close failure is logged and not rethrown, so the count from the try is still
                // returned; a failure in size() propagates after close runs.
                try {
                    streamQuery.close()
                } catch (e: IOException) {
                    GpsLog.errorWithTrace("Failed to close", e)
                }
            }
        }

    /**
     * Builds a query.
     *
     * @param searchText The text to search for (may be null).
     *
     * @return The query.
     */
    abstract fun buildQuery(searchText: String?): Query

    /**
     * Equality is by id alone.
     */
    override fun equals(other: Any?): Boolean {
        return other is StreamFilter && other.id == id
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the id is written; CREATOR maps it back to the registered instance.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
    }

    /**
     * Runs for each filter object as it is created. A second filter with the same id would replace
     * the first in filtersById, but both would stay in allFilters.
     */
    init {
        filtersById.put(id, this)
        allFilters.add(this)
    }

    companion object {
        /**
         * Declared before the filter objects, so both registries exist when the first filter's
         * init block adds to them.
         */
        private val filtersById = SparseArray<StreamFilter>()
        private val allFilters: MutableList<StreamFilter> = ArrayList()
        @JvmField
        val ALL = object : StreamFilter(1, GpsResources.Strings.stream_filter_all, GpsResources.Drawable2.ic_stream) {
            override fun buildQuery(searchText: String?): Query {
                // The "category is null" test is needed because, in SQL, category!='.deleted' is
                // null rather than true for a null category, which would drop uncategorized
                // streams.
                return createQuery("select _id from Node where stream is null and (category is null or category!='.deleted')",
                    searchText, "time desc")
            }

        }

        @JvmField
        val TRACKS = object : StreamFilter(2, GpsResources.Strings.stream_filter_tracks, GpsResources.Drawable2.ic_track_24, GpsResources.Layout2.all_tracks_header) {
            @Throws(DataUnavailableException::class)
            override fun resolveStream(): DomainModel.Stream? {
                val trackRecorderExpression = DataKeys.track.toExpression()

                return try {
                    // No current URI yields null; a RemoteException from the call becomes
                    // DataUnavailableException.
                    trackRecorderExpression.invoke().currentUri?.let {
                        DatastoreManager.fromUri(it, DomainModel.Stream::class.java)
                    }
                } catch (e: RemoteException) {
                    throw DataUnavailableException("Failed to retrieve recording track", e)
                }
            }

            override fun buildQuery(searchText: String?): Query {
                // Mixed streams match both the tracks and the routes filters.
                return createQuery("select _id from Node where stream is null and (category='track' or category='mixed')",
                    searchText, "time desc")
            }

        }

        @JvmField
        val ROUTES = object : StreamFilter(3, GpsResources.Strings.stream_filter_routes, GpsResources.Drawable2.ic_route, GpsResources.Layout2.all_routes_header) {
            @Throws(DataUnavailableException::class)
            override fun resolveStream(): DomainModel.Stream? {
                val selectedRoute = DataKeys.route.toExpression()()
                // A current value that is absent or is not a Stream yields null.
                return (selectedRoute.loadCurrent() as? DomainModel.Stream)
            }

            override fun buildQuery(searchText: String?): Query {
                return createQuery("select _id from Node where stream is null and (category=\"route\" or category=\"mixed\")",
                    searchText, "time desc")
            }

        }

        /**
         * Not a public field, but reachable through default, getAll and fromId(4).
         */
        private val MAPS = object : StreamFilter(4, GpsResources.Strings.stream_filter_maps, GpsResources.Drawable2.ic_map_24) {
            override fun buildQuery(searchText: String?): Query {
                return createQuery("select _id from Node where stream is null and (category='map')",
                    searchText, "time desc")
            }

        }

        @JvmField
        val STARRED = object : StreamFilter(6, GpsResources.Strings.stream_filter_starred, GpsResources.Drawable2.ic_star_24) {
            override fun buildQuery(searchText: String?): Query {
                return createQuery("select _id from Node where stream is null and starred=1 and (category is null or category!='.deleted')",
                    searchText, "time desc")
            }

        }

        protected fun createQuery(select: String, match: String?, order: String?): Query {
            val selection: Query = if (match == null) {
                RawSql(select)
            } else {
                // Both placeholders are ?1, so one argument binds both. For example, "lake"
                // becomes "%lake%" and matches anywhere in either column; % or _ in the text act
                // as LIKE wildcards.
                RawSql("$select and (name like ?1 or description like ?1)", "%$match%")
            }
            // The order goes to the query, which sorts the rows its selection picks.
            return selection.orderBy(order)
        }

        /**
         * Read-only view in construction order: ALL, TRACKS, ROUTES, MAPS, STARRED.
         */
        fun getAll(): List<StreamFilter> = Collections.unmodifiableList(allFilters)
        /**
         * Throws IllegalArgumentException for any id that is not registered.
         */
        fun fromId(id: Int): StreamFilter {
            val filter = filtersById[id]
            return filter ?: throw IllegalArgumentException("No such filter: $id")
        }

        val default: StreamFilter
            get() = MAPS
        @JvmField
        val CREATOR: Parcelable.Creator<StreamFilter> = object : Parcelable.Creator<StreamFilter> {
            // Returns the registered instance, so an unknown id throws here.
            override fun createFromParcel(`in`: Parcel): StreamFilter {
                val id = `in`.readInt()
                return fromId(id)
            }

            override fun newArray(size: Int): Array<StreamFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
