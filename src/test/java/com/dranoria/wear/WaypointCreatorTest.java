/*
 * Checks that WaypointCreator passes each phone location fix to its onLocation hook while running,
 * and that its "now" step stores the last fix. The test subclass records every fix it is handed in
 * fixes. Once finish or cancel is called, later fixes are no longer handed over. The waypoints
 * helper reads the nodes of the WAYPOINTS stream back from the datastore to see what was stored.
 * Each test calls start before feeding fixes, because listening only begins after the main looper
 * has been idled past the scheduled refresh.
 */
package com.dranoria.wear;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dranoria.AppHost;
import com.dranoria.DatastoreManager;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StockStreamDef;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.EntityQuery;
import com.lanlenex.datastore.PropertySelector;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The watch's "add waypoint": the phone's fixes go to the watch, "now" stores the last one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WaypointCreatorTest {
    /**
     * Every fix the creator hands to onLocation, in order of arrival; the size checks rely on
     * fixes fed after finish or cancel never getting here.
     */
    private final List<Location> fixes = new ArrayList<>();
    private WaypointCreator creator;
    private LocationManager locations;

    @Before
    public void setUp() {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the creator starts, so its location
        // requests on the shadowed LocationManager are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The anonymous subclass only captures fixes; storing on finish stays with the real
        // WaypointCreator code.
        creator = new WaypointCreator() {
            @Override
            protected void onLocation(Location location) {
                fixes.add(location);
            }
        };
    }

    @Test
    public void finishStoresLastFixInWaypoints() throws Exception {
        start();
        feed(48.1, 11.5);
        // One fix fed gives exactly one entry, and its accuracy of 4.5 is the one set in feed, so
        // the fix arrives unchanged.
        assertEquals(1, fixes.size());
        assertEquals(4.5f, fixes.get(0).getAccuracy(), 0f);
        feed(48.2, 11.6);
        // finish comes after the second fix (48.2, 11.6), so that fix is the last one and is what
        // must be stored.
        creator.finish();
        feed(48.3, 11.7);

        // Two entries and not three: the fix at 48.3, 11.7 came after finish and was not
        // delivered.
        assertEquals(2, fixes.size());
        Collection<DomainModel.Node> stored = waypoints();
        // Exactly one node is stored, and it has the second fix's coordinates within 1e-4 degrees,
        // not those of the first or the third.
        assertEquals(1, stored.size());
        DomainModel.Node node = stored.iterator().next();
        assertEquals(48.2, node.getLat(), 1e-4);
        assertEquals(11.6, node.getLng(), 1e-4);
    }

    @Test
    public void cancelStoresNothing() throws Exception {
        start();
        feed(48.1, 11.5);
        // cancel ends the session without storing, so the stream stays empty and the fix fed
        // afterwards is not delivered either.
        creator.cancel();
        feed(48.2, 11.6);

        assertEquals(1, fixes.size());
        assertEquals(0, waypoints().size());
    }

    /** The location source starts listening on the runtime's next refresh. */
    private void start() throws Exception {
        creator.start();
        // Idling the main looper's clock 1100 ms lets the posted refresh run, and that refresh
        // makes the location source start listening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private void feed(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(4.5f);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands the fix to registered listeners, and the idle after it
        // runs any delivery posted to the main looper before the test checks fixes.
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static Collection<DomainModel.Node> waypoints() throws Exception {
        Datastore ds = DatastoreManager.requireDatastore();
        // getOrCreateStream returns the waypoint stream's id even when nothing was stored yet, so
        // the empty case in cancelStoresNothing queries a real stream.
        long stream = StockStreamDef.WAYPOINTS.getOrCreateStream(ds).getKey().getId();
        // The query is closed by try-with-resources, so its results are copied into a new list
        // before the block ends.
        try (EntityQuery<DomainModel.Node> nodes = ds.queryClass(
                new PropertySelector("stream", PropertySelector.Op.EQUALS, stream), DomainModel.Node.class)) {
            return new ArrayList<>(nodes.getAll());
        }
    }
}
