/*
 * Reads start and end locations and a routing mode from the launching intent, then runs a
 * RouteTask in the background. The task either refuses an over-long unlicensed request or queries
 * a routing web service and parses its reply into a list of locations. Task fields carry the
 * message and locations from onExecute to onFinish. onFinish returns them to the caller with
 * RESULT_OK and closes the activity. Subclasses decide licensing through isLicensed.
 */
package com.dranoria.routes;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import com.dranoria.BackgroundTask;
import com.dranoria.TaskRunner;
import com.dranoria.R;
import com.dranoria.util.HttpClient;
import com.fenbeno.http.HttpResponse;
import com.lanlenex.bind.Binder;
import com.lanlenex.codegen.AbsPreferenceContainer;
import com.lanlenex.util.GpsLog;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * An Activity to submit a REST request to a server, wait for the server response,
 * parse the result and return the parsed new route to the calling Activity.
 */
public abstract class AbsPlanRouteActivity extends Activity {

    /**
     * Preference holding the URL of the terrain routing service; BASE_URL when unset.
     */
    public static final String BASE_URL_KEY = "terrain_routing_url";

    private static final String BASE_URL = "http://groundguidance.com/Service.asmx/PlanRoute";

    /**
     * Consulted on every route request; when it returns false, routes longer than 1000 metres are
     * refused before any network call.
     */
    protected abstract boolean isLicensed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Binder.bind(this);

        final Intent intent = getIntent();
        // Both locations must be present, because onExecute calls distanceTo on start without a
        // null check.
        final Location start = intent.getParcelableExtra("start");
        final Location end = intent.getParcelableExtra("end");
        final String routingMode = intent.getStringExtra("routingMode");

        TaskRunner.execute(new RouteTask(start, end, routingMode));
    }

    /**
     * Non-static, so it can call the activity's isLicensed, getString, setResult and finish
     * directly.
     */
    public class RouteTask extends BackgroundTask {

        private Location start;

        private Location end;

        /**
         * Stays null unless a status-200 reply was parsed, and is passed to the caller as is.
         */
        private ArrayList<Location> locations;

        private String message;

        private String routingMode;

        RouteTask(Location start, Location end, String routingMode) {
            this.start = start;
            this.end = end;
            this.routingMode = routingMode;
        }

        @Override
        protected void onError(Exception exception) {
            GpsLog.errorWithTrace("Server call failed", exception);
            final String text = exception.getLocalizedMessage();
            // Falls back to toString when the exception has no localized message, so message is
            // not left null here.
            message = text == null ? exception.toString() : text;
        }

        @Override
        protected void onExecute() throws Exception {
            GpsLog.debug("Fetching route");
            GpsLog.debug("From location " + start);
            GpsLog.debug("To location " + end);
            // distanceTo measures in metres. For example, an unlicensed request with points 1500 m
            // apart sets the demo message, skips the request and leaves locations null.
            if (!isLicensed() && start.distanceTo(end) > 1000) {
                message = getString(R.string.max_demo_length);
            } else {

                // The base URL is read from preferences on each run, so a changed setting applies
                // to the next request.
                final Uri.Builder builder = Uri.parse(AbsPreferenceContainer.newInstance(AbsPlanRouteActivity.this)
                        .getString(BASE_URL_KEY, BASE_URL)).buildUpon();
                builder.appendQueryParameter("StartLatitude", String.valueOf(start.getLatitude()));
                builder.appendQueryParameter("StartLongitude", String.valueOf(start.getLongitude()));
                builder.appendQueryParameter("EndLatitude", String.valueOf(end.getLatitude()));
                builder.appendQueryParameter("EndLongitude", String.valueOf(end.getLongitude()));
                builder.appendQueryParameter("RoutingMode", routingMode);
                // BigInteger reads each byte array as a big-endian two's-complement number, and
                // the quotient's bytes are decoded as UTF-8 to form the Key parameter.
                builder.appendQueryParameter("Key", new String(new BigInteger(keyBase).multiply(
                        new BigInteger(keyFactor)).divide(new BigInteger(keyDivisor)).toByteArray(), "UTF-8"));
                builder.build();

                final HttpResponse result = new HttpClient(AbsPlanRouteActivity.this)
                        .open(Uri.parse(builder.toString()))
                        .getResponse();

                try {
                    GpsLog.debug("Server result is " + result.getResponseMessage());
                    // Only status 200 is parsed; any other status returns the server's reason text
                    // as the message, with no locations.
                    if (result.getResponseCode() == 200) {
                        final InputStream in = result.getInputStream();
                        try {
                            final LocationListParser parser = new LocationListParser();
                            parser.parseStream(in);
                            locations = parser.getLocations();
                            message = parser.getContent();
                        } finally {
                            // This inner finally closes the stream before the outer finally closes
                            // the response, even when parsing throws.
                            in.close();
                        }
                    } else {
                        message = result.getResponseMessage();
                    }
                } finally {
                    result.close();
                }
            }
        }

        @Override
        protected void onFinish() {
            GpsLog.debug("Route fetched with result: " + message);
            if (locations == null) {
                GpsLog.debug("Returning no locations");
            } else {
                GpsLog.debug("Returning "+locations.size()+" locations");
            }
            final Intent intent = new Intent();
            intent.putExtra("message", message);
            intent.putParcelableArrayListExtra("locations", locations);
            // RESULT_OK is set even when no route was found, so callers must check the locations
            // extra for null. The result must be set before finish to reach the caller.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // The service key is computed as keyBase * keyFactor / keyDivisor.
    private static final byte[] keyFactor = new byte[]{1};
    private static final byte[] keyDivisor = new byte[]{1};

    private static final byte[] keyBase = new byte[]{'Y', 'O', 'U', 'R', '_', 'A', 'P', 'I', '_', 'K', 'E', 'Y'};

}
