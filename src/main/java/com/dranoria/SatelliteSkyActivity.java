/*
 * Shows a GPS sky plot, satellite counts and the current position, all driven by the application's
 * "gps" and "gpsStatus" signals. The constructor creates one observer per signal. onResume starts
 * the observers and onPause stops them, so updates arrive only while the activity is in the
 * foreground. Status changes feed updateSatellites, which fills the info line and the sky view.
 * Location changes feed onLocationUpdate, which writes the position line. Orientation changes from
 * the base class rotate the sky view.
 */
package com.dranoria;

import android.graphics.Color;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.widget.TextView;

import com.dranoria.format.TextBuffer;
import com.dranoria.R;
import com.dranoria.views.ViewSet;
import com.dranoria.views.ViewSetFactory;
import com.lanlenex.ninja.Signal;
import com.lanlenex.ninja.SignalObserver;
import com.lanlenex.ninja.data.LocationData;
import com.lanlenex.util.Orientation;
import com.lanlenex.util.TextStyles;

public class SatelliteSkyActivity extends AbstractCompassActivity {

    /**
     * Typed accessors for the layout's views, built by ViewSetFactory from the SatelliteViews
     * interface.
     */
    private final SatelliteViews views;
    private final Signal gpsSource;
    private final Signal gpsStatusSource;
    private final SignalObserver gpsStatusListener;
    private final SignalObserver gpsListener;

    public SatelliteSkyActivity() {
        views = (SatelliteViews) ViewSetFactory.create(SatelliteViews.class, this);
        gpsSource = DranoRia.getInstance().getSignals().getSignal("gps");
        gpsStatusSource = DranoRia.getInstance().getSignals().getSignal("gpsStatus");
        gpsStatusListener = new SignalObserver(gpsStatusSource, true) {

            @Override
            public void onChanged(final Signal sv) {
                GpsStatus status = (GpsStatus) sv.getValue();

                // A null status is ignored, so the screen keeps showing the last satellite list
                // until a real status arrives.
                if (status != null) {
                    updateSatellites(status);
                }
            }
        };
        gpsListener = new SignalObserver(gpsSource, true) {
            @Override
            public void onChanged(final Signal event) {
                SatelliteSkyActivity.this.onLocationUpdate(event);
            }
        };
    }

    /**
     * Counts in one pass over the satellites. A satellite counts as visible when its SNR is above
     * zero and as used when it took part in the fix, so one satellite can add to both totals. For
     * example, SNRs 30, 0 and 25, with the first two in the fix, give 2 visible and 2 used. Null
     * entries are skipped.
     */
    public void updateSatellites(final GpsStatus status) {
        int totalVisible = 0;
        int totalUsed = 0;

        for (GpsSatellite sat : status.getSatellites()) {
            if (sat != null) {
                if (sat.usedInFix()) {
                    totalUsed++;
                }
                if (sat.getSnr() > 0.0f) {
                    totalVisible++;
                }
            }
        }

        // ... and print it into the info text
        final Spanned text = TextStyles.format(this, R.string.satellite_status,
                TextStyles.style(String.valueOf(totalVisible), new ForegroundColorSpan(Color.rgb(0x04, 0x8F, 0xFF))),
                TextStyles.style(String.valueOf(totalUsed), new ForegroundColorSpan(Color.rgb(0x00, 0xFF, 0x56))));
        // Each count gets its own foreground colour span inside the satellite_status string.
        views.info().setText(text);

        // .. and pass the satellites to the sky widget
        views.sky().setSatellites(status.getSatellites());
    }

	/**
	 * Reads the LocationData carried by the gps signal.
	 */
	public void onLocationUpdate(final Signal event) {
        final LocationData data = (LocationData) event.getValue();
        final Location location = data.getLocation();
        final GpsListener.Availability availability = data.getAvailability();

        // The info line is replaced by the data's message only when availability is neither
        // AVAILABLE nor TEMPORARILY_UNAVAILABLE. In those two states, the counts written by
        // updateSatellites stay on screen.
        if (availability != GpsListener.Availability.AVAILABLE && availability != GpsListener.Availability.TEMPORARILY_UNAVAILABLE) {
            // Show the status text while no location is available
            final String infoText = data.getMessage();
            views.info().setText(infoText);
        }

        // The position line is written only when the view set provides a position view.
        if (views.position() != null) {
            // Only fixes whose provider is "gps" are shown as coordinates with accuracy. Any other
            // provider shows the no-fix text.
            if ("gps".equals(location.getProvider())) {
                final TextBuffer coordBuffer = new TextBuffer();

                DranoRia.getInstance().getFormatter().formatLocation(coordBuffer, location, 1);
                String coordinates = coordBuffer.toString();
                // One TextBuffer is reused for both values, so it is read into a string and
                // cleared before the accuracy is formatted into it.
                coordBuffer.clear();
                DranoRia.getInstance().getFormatter().formatDistance(coordBuffer, location.getAccuracy(), 1);
                String accuracy = coordBuffer.toString();
                final CharSequence locationStatusText = TextStyles.format(this, R.string.location_status, coordinates, accuracy , data.getLocation().getProvider());
                views.position().setText(locationStatusText);
            } else {
                views.position().setText(R.string.no_fix);
            }
        }
    }

    @Override
    protected void onOrientationChanged(final Orientation orientation) {
        views.sky().setOrientation(orientation);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHelpResource(R.raw.satellites_view);

        Themes.apply(this, R.attr.defaultTheme);

        // ----------------------------------------------------------------------------------------
        // Setup the layout
        // ----------------------------------------------------------------------------------------
        setContentView(R.layout.satellites);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.satellites, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        gpsStatusListener.stop();
        gpsListener.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        gpsStatusListener.start();
        gpsListener.start();
        super.onResume();
    }

    private interface SatelliteViews extends ViewSet {
        SatelliteSkyView sky();
        TextView info();
        TextView position();
    }
}
