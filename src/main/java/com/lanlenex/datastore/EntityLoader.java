/*
 * Loads a cursor for one entity class and stream on the loader's background thread.
 * loadInBackground asks the required datastore to run the select that the current NodeOrder builds
 * from the stream key, name column, location and filter. setFilter and updateLocation only change
 * that state and start no load themselves.
 */
package com.lanlenex.datastore;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.loader.content.CursorLoader;

import com.dranoria.DatastoreManager;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeOrder;
import com.lanlenex.util.GpsLog;
import com.lanlenex.util.LocationUtils;

public class EntityLoader<E extends Entity> extends CursorLoader {
    private final Class<E> entityClass;
    /**
     * Holds the constructor's nameColumn argument, which is passed to order.select.
     */
    private final String streamName;
    private final long streamKey;

    private NodeOrder order = NodeOrder.RANK;
    private Location location = LocationUtils.createEmptyLocation();
    private String filter;

    public EntityLoader(Context context, Class<E> entityClass, DomainModel.Stream stream, String nameColumn) {
        super(context);
        this.entityClass = entityClass;
        this.streamKey = stream.getKey().getId();
        this.streamName = nameColumn;
    }

    @Override
    public Cursor loadInBackground() {
        try {
            Cursor result = DatastoreManager.requireDatastore().queryClass(
                    order.select(streamKey, streamName, location, filter),
                    entityClass).getCursor();
            return result;
        } catch (DataUnavailableException e) {
            GpsLog.errorWithTrace("Failed to retrieve data", e);
            // After logging, the failure reaches the loader's consumer as a null cursor.
            return null;
        }
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public boolean updateLocation(Location location, NodeOrder order) {
        if (order == null) throw new NullPointerException("order");

        this.location = location;
        // When isNoneProvider holds for the location, DISTANCE falls back to RANK and false is
        // returned; the location is stored either way.
        if (LocationUtils.isNoneProvider(location) && order == NodeOrder.DISTANCE) {
            this.order = NodeOrder.RANK;
            return false;
        } else {
            this.order = order;
            return true;
        }
    }
}
