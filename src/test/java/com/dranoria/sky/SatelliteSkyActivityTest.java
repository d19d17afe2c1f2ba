package com.dranoria.sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.dranoria.AppHost;
import com.dranoria.R;
import com.lanlenex.ninja.SatelliteInfo;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/** Job 2: the sky view lists the satellites the location manager reports. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SatelliteSkyActivityTest {

    @Test
    public void listsFedSatellites() {
        AppHost.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SatelliteSkyActivity sky = Robolectric.buildActivity(SatelliteSkyActivity.class,
                SatelliteSkyActivityIntentFactory.INSTANCE.newIntent(app)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        GnssStatus status = new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 35f, 60f, 120f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 20f, 15f, 300f, true, true, false, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 30, 0f, 5f, 10f, false, false, false, false, 0f, false, 0f)
                .build();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateGnssStatus(status);
        // The runtime hands the status on with the next fix of the gps source.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.0);
        fix.setLongitude(11.0);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SatelliteSkyView view = sky.findViewById(R.id.sky);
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
        assertTrue(position, position.matches("Position: \\D*48\\D.*, accuracy: [\\d.]+\\D+, provider: gps"));
        assertEquals(sky.getString(R.string.satellites_title), AppHost.findView(sky.getWindow().getDecorView(),
                androidx.appcompat.widget.Toolbar.class).getTitle().toString());
        // Drawing covers every branch of a satellite: in the fix, outside it, without signal.
        view.layout(0, 0, 400, 400);
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }
}
