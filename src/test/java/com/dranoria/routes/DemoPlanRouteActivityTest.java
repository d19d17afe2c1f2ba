/*
 * Runs DemoPlanRouteActivity against a local TerrainRoutingServer whose URL is stored under the
 * activity's base-URL preference, and reads the result the activity finishes with. plan keeps the
 * start fixed and varies only the end latitude, so that single value sets the distance. Both
 * outcomes come back as RESULT_OK: a refusal is recognised by its message and by the missing
 * locations.
 */
package com.dranoria.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dranoria.AppHost;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.preference.PreferenceManager;

import com.groundguidance.TerrainRoutingServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The demo's terrain routing: routes over 1000 m are refused, shorter ones are planned. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DemoPlanRouteActivityTest {

    /**
     * The location carries only provider, latitude and longitude; no time or altitude is set.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    private static Intent plan(double endLat) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DemoPlanRouteActivity.class)
                .putExtra("start", at(47.0, 8.0)).putExtra("end", at(endLat, 8.0)).putExtra("routingMode", "walk");
        // Only create is run, not the full setup; the activity is expected to finish on its own,
        // and waitFor blocks until it does.
        Activity activity = Robolectric.buildActivity(DemoPlanRouteActivity.class, intent).create().get();
        AppHost.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void refusesLongRouteAndPlansShortOne() throws Exception {
        RouteTestSupport.startApp();
        try (TerrainRoutingServer server = new TerrainRoutingServer()) {
            // commit writes the preference synchronously, so the activity created next reads the
            // server's URL.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(AbsPlanRouteActivity.BASE_URL_KEY, server.url()).commit();

            // 0.02 degrees of latitude at an unchanged longitude, at about 111 km per degree,
            // gives about 2.2 km.
            Intent refused = plan(47.02);   // about 2.2 km
            assertEquals("The demo supports routes up to 1 km only.", refused.getStringExtra("message"));
            assertNull(refused.getParcelableArrayListExtra("locations"));

            // 0.005 degrees times about 111 km per degree gives about 560 m, under the limit.
            Intent planned = plan(47.005);  // about 560 m
            List<Location> locations = planned.getParcelableArrayListExtra("locations");
            // The route has nine points; the last must sit at the end latitude and carry the
            // server's altitude for that point within 0.05 m.
            assertEquals(9, locations.size());
            assertEquals(47.005, locations.get(8).getLatitude(), 1e-6);
            assertEquals(TerrainRoutingServer.altitudeAt(47.005, 8.0), locations.get(8).getAltitude(), 0.05);
            assertEquals("Route of 9 points, mode walk", planned.getStringExtra("message"));
        }
    }
}
