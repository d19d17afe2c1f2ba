/*
 * Robolectric tests of the satellite sky screen. The tests open the screen, hand a GnssStatus to
 * the runtime through AppHost.feedGps with a fix, and read the result from the sky view's
 * satellite list, its info and position texts and its drawing. The first test also sends further
 * fixes with the network provider off, and checks the canvas rotation for a given orientation. The
 * second test grants permission only after the screen is up and uses the hint's button to start
 * the location sources.
 */
package com.dranoria.sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.GeomagneticField;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.dranoria.AppHost;
import com.dranoria.R;
import com.lanlenex.ninja.SatelliteInfo;
import com.lanlenex.util.Orientation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/** The sky view lists the satellites the location manager reports, turned to true north. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SatelliteSkyActivityTest {

    @Test
    public void listsFedSatellites() {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the screen opens, so its sources start at
        // once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SatelliteSkyActivity sky = Robolectric.buildActivity(SatelliteSkyActivity.class,
                SatelliteSkyActivityIntentFactory.INSTANCE.newIntent(app)).setup().visible().get();
        // One second lets the runtime's refresh start the sources.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The arguments are constellation, satellite number, signal, elevation, azimuth,
        // ephemeris, almanac, used-in-fix, then carrier frequency and baseband values, both left
        // unset. Satellite 7 is used, 12 is not, and 30 has zero signal and no data, so 1 of 3 is
        // in use.
        GnssStatus status = new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 35f, 60f, 120f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 20f, 15f, 300f, true, true, false, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 30, 0f, 5f, 10f, false, false, false, false, 0f, false, 0f)
                .build();
        // The runtime hands the status on with the next fix of the gps source.
        Location fix = AppHost.feedGps(status);
        SatelliteSkyView view = sky.findViewById(R.id.sky);
        // The view's private list is read by reflection; it keeps the order of the status.
        List<SatelliteInfo> shown = ReflectionHelpers.getField(view, "satellites");
        assertEquals(3, shown.size());
        assertEquals(7, shown.get(0).getPrn());
        assertEquals(120f, shown.get(0).getAzimuth(), 0.01f);
        assertEquals(60f, shown.get(0).getElevation(), 0.01f);
        assertEquals(35f, shown.get(0).getSnr(), 0.01f);
        assertEquals(true, shown.get(0).isUsed());
        assertEquals(false, shown.get(1).isUsed());
        assertEquals("1 of 3 satellites in use", ((TextView) sky.findViewById(R.id.info)).getText().toString());
        String position = ((TextView) sky.findViewById(R.id.position)).getText().toString();
        // The position line must contain 48 as a separate number, plus an accuracy and the
        // provider gps.
        assertTrue(position, position.matches("Position: \\D*48\\D.*, accuracy: [\\d.]+\\D+, provider: gps"));
        assertEquals(sky.getString(R.string.satellites_title), AppHost.findView(sky.getWindow().getDecorView(),
                androidx.appcompat.widget.Toolbar.class).getTitle().toString());
        // Drawing covers every branch of a satellite: in the fix, outside it, without signal.
        view.layout(0, 0, 400, 400);
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));

        // The counts stay with further fixes and with the network provider turned off.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the network provider off, only GPS fixes remain.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        for (int i = 1; i <= 5; i++) {
            // Each copy keeps the first fix's other fields, with the position moved and the time
            // one second later per step.
            Location reykjavik = new Location(fix);
            reykjavik.setLatitude(64.1466);
            reykjavik.setLongitude(-21.9426);
            reykjavik.setTime(fix.getTime() + 1000L * i);
            shadowOf(locations).simulateLocation(reykjavik);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The fixes carry no new status, and the counts keep the last one.
        assertEquals("1 of 3 satellites in use", ((TextView) sky.findViewById(R.id.info)).getText().toString());

        // Facing true east in Reykjavik, the magnetic heading is 90 less the declination there: the
        // sky turns by -90 so that east is up.
        float declination = new GeomagneticField(64.1466f, -21.9426f, 0f, fix.getTime()).getDeclination();
        view.setOrientation(new Orientation(1, 90f - declination, 0f, 0f));
        List<Float> rotations = new ArrayList<>();
        // This Canvas subclass records every rotate call and then rotates as usual.
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                rotations.add(degrees);
                super.rotate(degrees);
            }
        });
        // The first rotation, within half a degree, turns east to the top.
        assertEquals(-90f, rotations.get(0), 0.5f);
    }

    /** Location permission given through the screen's Grant button: satellites and fixes arrive. */
    @Test
    public void grantButtonStartsSources() {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        SatelliteSkyActivity sky = Robolectric.buildActivity(SatelliteSkyActivity.class,
                SatelliteSkyActivityIntentFactory.INSTANCE.newIntent(app)).setup().visible().get();
        // No permission has been granted yet, so the screen shows its permission hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The user gives the permission the button asks for.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The hint's submit button starts the sources now that the permission is granted.
        sky.findViewById(R.id.hintView).findViewById(R.id.submit).performClick();
        // Ten seconds let the runtime pick up the permission and start its sources.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        AppHost.feedGps(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 35f, 60f, 120f, true, true, true, false, 0f, false, 0f)
                .build());
        // One satellite, and it is used.
        assertEquals("1 of 1 satellites in use", ((TextView) sky.findViewById(R.id.info)).getText().toString());
        // A fix has arrived, so the position line no longer shows the no-fix text.
        assertNotEquals(sky.getString(R.string.no_fix), ((TextView) sky.findViewById(R.id.position)).getText().toString());
    }
}
