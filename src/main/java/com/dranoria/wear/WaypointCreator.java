package com.dranoria.wear;

import android.location.Location;

import com.dranoria.DataKeys;
import com.dranoria.DatastoreManager;
import com.dranoria.streams.StreamNode;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.NodeSupport;
import com.fenbeno.model.StockStreamDef;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.ninja.ChangeWatcher;
import com.lanlenex.ninja.TokenExpressionsKt;
import com.lanlenex.util.LocationUtils;

import kotlin.Unit;

/**
 * Creates a waypoint at the phone's position on behalf of the watch. Between start and finish
 * every fix of the current location source is handed to onLocation; finish places the waypoint
 * at the last fix in the waypoints stream, as the map's add button does.
 */
public abstract class WaypointCreator {

    private final ChangeWatcher<?> gpsInfoListener = new ChangeWatcher<>(
            TokenExpressionsKt.toExpression(DataKeys.INSTANCE.getGps()), ex -> {
                onGpsInfoChanged(ex.getValue().getLocation());
                return Unit.INSTANCE;
            }).makeAlwaysTrue();

    private Location location = LocationUtils.createEmptyLocation();

    private StreamNode slice;

    protected abstract void onLocation(Location location);

    /**
     * The source starts out with an empty location; only real fixes are handed on.
     */
    private void onGpsInfoChanged(Location newLocation) {
        if (LocationUtils.isNoneProvider(newLocation)) {
            return;
        }
        location = newLocation;
        onLocation(newLocation);
    }

    public void start() throws DataUnavailableException {
        slice = StreamNode.rootOf(StockStreamDef.WAYPOINTS.getOrCreateStream(DatastoreManager.requireDatastore()));
        gpsInfoListener.activate();
    }

    public void cancel() {
        gpsInfoListener.deactivate();
    }

    /**
     * Nothing is saved while no fix has arrived.
     */
    public void finish() throws DataUnavailableException {
        gpsInfoListener.deactivate();
        if (slice != null && !LocationUtils.isNoneProvider(location)) {
            final DomainModel.Node node = NodeSupport.newNode(location);
            slice.insert(node);
            node.save();
            node.geocode();
        }
    }
}
