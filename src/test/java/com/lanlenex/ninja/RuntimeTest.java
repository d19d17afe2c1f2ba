/*
 * Robolectric tests of the expression Runtime. Expressions are found through DataKeys tokens and
 * fed by fixes and NMEA sentences that the LocationManager shadow simulates, or by playback of a
 * stored track. A receiver added to an expression makes it observed, and idling the main looper
 * runs the work the source posts. The last test covers the rules for tokens, registration and
 * propagation.
 */
package com.lanlenex.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dranoria.AppHost;
import com.dranoria.DataKeys;
import com.dranoria.DatastoreManager;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RuntimeTest {

    private Application app;
    /**
     * Shared runtime from Runtime.getOrCreate; every test's lookups go through it.
     */
    private Runtime rt;

    @Before
    public void setUp() {
        AppHost.bindServices();
        app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any expression is observed, so the location
        // source can register with LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        rt = Runtime.getOrCreate();
    }

    /**
     * Stamps the fix with both the current wall-clock time and elapsed realtime, so a fix counts
     * as just taken on either clock.
     */
    private static Location fix(double lat, double lng, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void computesSpeedFromSimulatedLocation() {
        Expression<Float> speed = rt.find(DataKeys.INSTANCE.getSpeed());
        List<Boolean> changes = new ArrayList<>();
        // Records the force flag of every propagation; adding the receiver is also what makes
        // speed observed.
        speed.addReceiver(new Receiver() {
            @Override public boolean propagate(boolean force) {
                changes.add(force);
                return true;
            }
            @Override public void invalidate() {
            }
        });
        // Idling before the fix gives the source time to register its listener, so the simulated
        // fix reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(47.5, 8.25, 12f));
        // Drops any propagations from start-up, so the checks below see only those caused by the
        // fix.
        changes.clear();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // At least one propagation after the fix must be forced.
        assertTrue(changes.contains(true));
        assertEquals(12f, speed.getValue(), 0);
        // The current location reflects the same fix that set the speed.
        Location here = rt.find(DataKeys.INSTANCE.getCurrentLocation()).getValue();
        assertEquals(47.5, here.getLatitude(), 1e-9);
    }

    @Test
    public void sourceListensOnlyWhileObservedAndPrefersFreshGps() {
        Expression<Float> speed = rt.find(DataKeys.INSTANCE.getSpeed());
        Receiver receiver = new Receiver() {
            @Override public boolean propagate(boolean force) {
                return true;
            }
            @Override public void invalidate() {
            }
        };
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        speed.addReceiver(receiver);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Observing speed is enough to register at least one location listener.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().size() > 0);

        // Slow speeds are averaged, fast ones pass unchanged.
        shadowOf(lm).simulateLocation(fix(47.5, 8.25, 12f));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(12f, speed.getValue(), 0);
        // Worked example: 12 passes through unchanged, then 2 yields 7, the mean of 12 and 2.
        shadowOf(lm).simulateLocation(fix(47.5, 8.25, 2f));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(7f, speed.getValue(), 0);

        // A network fix is ignored while the GPS fix is fresh.
        Location network = fix(1, 2, 3f);
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        shadowOf(lm).simulateLocation(network);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Expression<Location> here = rt.find(DataKeys.INSTANCE.getCurrentLocation());
        // Latitude is still 47.5 from the GPS fix.
        assertEquals(47.5, here.getValue().getLatitude(), 1e-9);

        // Unobserved, the source stops after its retry delay.
        speed.removeReceiver(receiver);
        // Ten seconds covers the source's delay before it stops, after which no listener is left
        // registered.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void gpsFixCarriesAltitudeOfGgaSentence() {
        Expression<Float> speed = rt.find(DataKeys.INSTANCE.getSpeed());
        speed.addReceiver(new Receiver() {
            @Override public boolean propagate(boolean force) {
                return true;
            }
            @Override public void invalidate() {
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // In a GGA sentence the altitude field follows HDOP, here 545.4 M; the location fix that
        // comes next carries that value in its extras under gpggaAltitude.
        shadowOf(lm).simulateNmeaMessage("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47", 0);
        shadowOf(lm).simulateLocation(fix(47.5, 8.25, 12f));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Location here = rt.find(DataKeys.INSTANCE.getCurrentLocation()).getValue();
        assertEquals(545.4f, here.getExtras().getFloat("gpggaAltitude"), 1e-3f);
    }

    @Test
    public void playbackGivesFirstPointNoBearing() throws Exception {
        // A saved track with one stored node, made from a 2 m/s fix, is the only input to the
        // playback.
        DomainModel.Stream track = StreamSupport.Companion.createTrack(DatastoreManager.requireDatastore());
        track.save();
        DomainModel.Node start = track.append(fix(47.5, 8.25, 2f), null, null);
        DatastoreManager.requireDatastore().put(start);
        // The gps expression is observed before playback starts, so played points reach it.
        Expression<GpsInfo> gps = rt.find(DataKeys.INSTANCE.getGps());
        gps.addReceiver(new Receiver() {
            @Override public boolean propagate(boolean force) {
                return true;
            }
            @Override public void invalidate() {
            }
        });
        StreamSupport.startPlayback(start);
        // Three seconds are idled so that playback can deliver its first point.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Location played = gps.getValue().getLocation();
        assertEquals(47.5, played.getLatitude(), 1e-9);
        // The first played point carries the track's position but no bearing.
        assertFalse(played.hasBearing());
    }

    @Test
    public void registrationRules() {
        // Lookup goes by token instance: the token from getOrCreateToken, or from findToken by
        // name, finds the expression, while a new Token with the same name does not.
        Token<Float> token = rt.getOrCreateToken("x");
        ValueExpression<Float> root = new ValueExpression<Float>() { };
        rt.register(token, root);
        // Registering a second time under the same token throws.
        assertThrows(IllegalArgumentException.class, () -> rt.register(token, root));
        // An expression cannot be its own receiver.
        assertThrows(IllegalArgumentException.class, () -> root.addReceiver(root));
        assertThrows(java.util.NoSuchElementException.class, () -> rt.find(new Token<Float>("x")));
        List<Boolean> changes = new ArrayList<>();
        root.addReceiver(new Receiver() {
            @Override public boolean propagate(boolean force) {
                changes.add(force);
                // Returning the force flag means the receiver reports acceptance only for forced
                // propagations.
                return force;
            }
            @Override public void invalidate() {
            }
        });
        root.setValue(1f);
        assertEquals(1f, rt.find(rt.<Float>findToken("x")).getValue(), 0);
        // After setValue and two refreshes, the receiver has seen exactly one forced propagation
        // followed by one unforced one.
        rt.refresh();
        rt.refresh();
        assertEquals(List.of(true, false), changes);
    }
}
