/*
 * Defines a fixed set of stream filters, each a singleton that builds an SQL query over Node rows
 * with no stream. Each constructor call registers the instance by numeric id in a lookup table and
 * appends it to a list in declaration order, so forId and getAll see every filter once the class
 * is initialised. queryNodes shares the base query, the optional name or description text match
 * and the ordering across filters. A filter parcels as its id alone and is rebuilt through forId,
 * which hands back the same singleton. Some filters also supply a current stream, either the
 * recording track or the value stored under "route".
 */
package com.dranoria.streams;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.SparseArray;

import com.dranoria.DataAccess;
import com.dranoria.DranoRia;
import com.dranoria.res.ids.DrawableIds;
import com.dranoria.res.ids.LayoutIds;
import com.dranoria.res.ids.StringIds;
import com.dranoria.tracks.ITrackService;
import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DatastoreException;
import com.lanlenex.datastore.EntityIterator;
import com.lanlenex.datastore.Query;
import com.lanlenex.datastore.SqlQuery;
import com.lanlenex.ninja.values.EntityValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A stream filter enumeration.
 */
public abstract class StreamFilter implements Parcelable {

    /**
     * Maps filter id to instance; filled only by the constructor.
     */
    private static final SparseArray registry = new SparseArray();

    /**
     * Keeps declaration order: all, tracks, routes, maps, shared, starred.
     */
    private static final List filterList = new ArrayList();

    public static final StreamFilter all = new StreamFilter(1, StringIds.stream_filter_all, DrawableIds.butterfly) {
        @Override
        public Query buildQuery(String filter) {
            // Excludes rows whose category is '.deleted' while keeping rows with no category.
            return queryNodes("select _id from Node where " +
                            "stream is null and (category is null or category!='.deleted')",
                    filter, "time desc");
        }
    };

    public static final StreamFilter tracks = new StreamFilter(2, StringIds.stream_filter_tracks, DrawableIds.tracks, LayoutIds.all_tracks_header) {
        @Override
        public Query buildQuery(String filter) {
            // Rows categorised 'mixed' appear under both tracks and routes.
            return queryNodes("select _id from Node where " +
                            "stream is null and (category='track' or category='mixed')",
                    filter, "time desc");
        }

        @Override
        public DomainModel.Stream getStream() throws DatastoreException {
            // Asks the datastore for the track service, then loads the stream for the track
            // currently recording.
            final ITrackService trackService = (ITrackService) DataAccess.getDatastore().getService(DataAccess.context, ITrackService.class);
            try {
                final Uri recordingUri = trackService.getRecordingTrackUri();
                // Returns null when no track is recording.
                return recordingUri == null ? null : DataAccess.load(recordingUri, DomainModel.Stream.class);
            } catch (RemoteException e) {
                // RemoteException from the service call is rethrown as DatastoreException so
                // callers handle a single exception type.
                throw new DatastoreException("Failed to retrieve recording track", e);
            }
        }
    };

    public static final StreamFilter routes = new StreamFilter(3, StringIds.stream_filter_routes, DrawableIds.routes, LayoutIds.all_routes_header) {
        @Override
        public Query buildQuery(String filter) {
            return queryNodes("select _id from Node where " +
                            "stream is null and (category=\"route\" or category=\"mixed\")",
                    filter, "time desc");
        }

        @Override
        public DomainModel.Stream getStream() throws DatastoreException {
            // Reads the value stored under "route" and returns the entity it wraps as a stream.
            final EntityValue allWaypoints = (EntityValue) DranoRia.getInstance().getNinja().get("route").getValue();
            return (DomainModel.Stream) allWaypoints.getEntity();
        }

    };

    public static final StreamFilter maps = new StreamFilter(4, StringIds.stream_filter_maps, DrawableIds.pmf) {
        @Override
        public Query buildQuery(String filter) {
            return queryNodes("select _id from Node where " +
                            "stream is null and (category='map')",
                    filter, "time desc");
        }
    };

    public static final StreamFilter shared = new StreamFilter(5, StringIds.stream_filter_shared, DrawableIds.butterfly) {
        @Override
        public Query buildQuery(String filter) {
            // tokenPath >= '' is false for a NULL tokenPath in SQL, so only rows that have a token
            // path are listed.
            return queryNodes("select _id from Node where stream is null and tokenPath >= '' and " +
                            "(category is null or category!='.deleted')",
                    filter,
                    "time desc");
        }

    };

    public static final StreamFilter starred = new StreamFilter(6, StringIds.stream_filter_starred, DrawableIds.star_set) {
        @Override
        public Query buildQuery(String filter) {
            return queryNodes("select _id from Node where stream is null and " +
                            "starred=1 and (category is null or category!='.deleted')",
                    filter,
                    "time desc");
        }

    };


    public static final Creator CREATOR = new Creator() {

        @Override
        public StreamFilter createFromParcel(Parcel parcel) {
            // Looks the filter up by id so the unparcelled object is the same registered
            // singleton; an unknown id throws IllegalArgumentException.
            return StreamFilter.forId(parcel.readInt());
        }

        @Override
        public StreamFilter[] newArray(int i) {
            return new StreamFilter[i];
        }

    };

    private final int id;

    private final int nameResId;

    private final int iconResId;

    /**
     * -1 when the filter has no description layout; only tracks and routes pass one.
     */
    private final int descriptionResId;

    private StreamFilter(int id, int nameResId, int iconResId) {
        this(id, nameResId, iconResId, -1);
    }

    private StreamFilter(int id, int nameResId, int iconResId, int descriptionResId) {
        this.id = id;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.descriptionResId = descriptionResId;
        // Registration happens as each constant is constructed, so the registry and list are
        // filled during class initialisation, in field order.
        registry.put(id, this);
        filterList.add(this);
    }

    public static StreamFilter forId(int id) {
        final StreamFilter filter = (StreamFilter) registry.get(id);
        if (filter == null) {
            throw new IllegalArgumentException("No such filter: " + id);
        }
        return filter;
    }

    /**
     * With null text the base query is used unchanged; otherwise the text is wrapped as a LIKE
     * pattern bound to ?1 and tested against name and description. For "lake" the pattern is
     * "%lake%"; an empty string gives "%%", which matches any row with a non-null name or
     * description. The order clause is applied in both cases.
     */
    protected static Query queryNodes(String base, String nameSsubstring, String order) {
        final Query query;
        if (nameSsubstring == null) {
            query = new SqlQuery(base);
        } else {
            final String nameLikePattern = "%" + nameSsubstring + "%";
            query = new SqlQuery(base + " and " + "(name like ?1 or description like ?1)", nameLikePattern);
        }
        return query.orderBy(order);
    }

    /**
     * Read-only view over the shared list, so callers cannot add or remove filters.
     */
    public static List getAll() {
        return Collections.unmodifiableList(filterList);
    }

    public int getId() {
        return id;
    }

    public abstract Query buildQuery(String filter);

    public int getNameResId() {
        return nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int describeContents() {
        return 0;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    @Override
    public boolean equals(Object o) {
        // Compares by id only, matching the one-instance-per-id registry.
        return o instanceof StreamFilter && ((StreamFilter)o).getId() == id;
    }

    public long count() throws DatastoreException {
        // Counts with no text filter, so the number covers every row the filter's base query
        // selects.
        final EntityIterator iterator = DataAccess.getDatastore().query(buildQuery(null), DomainModel.Stream.class);
        try {
            return iterator.count();
        } finally {
            // Closed in finally so the iterator is released even when count throws.
            iterator.close();
        }
    }

    /**
     * Default for filters with no associated current stream; tracks and routes override it.
     */
    public DomainModel.Stream getStream() throws DatastoreException {
        return null;
    }

    /**
     * Only the id is written; CREATOR restores the instance from it.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
    }

}
