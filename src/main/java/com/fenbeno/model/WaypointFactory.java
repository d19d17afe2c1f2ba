/*
 * Builds a query over the stock waypoints stream, ordered by the given NodeOrder around a center
 * and filtered by what. When the stream has no stored id (-1), it returns Query.NONE instead.
 */
package com.fenbeno.model;

import android.location.Location;

import com.dranoria.DatastoreManager;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.Query;

public class WaypointFactory {

    public static Query create(NodeOrder order, Location center, String what) throws DataUnavailableException {
        final Datastore datastore = DatastoreManager.requireDatastore();
        int streamId = StockStreamDef.WAYPOINTS.getStoredId(datastore);
        if (streamId != -1) {
            return order.select(streamId, Style.ROOT_ID, center, what);
        } else {
            return Query.NONE;
        }
    }

}
