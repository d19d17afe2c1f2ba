package com.dranoria.routes;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import com.dranoria.BackgroundTask;
import com.dranoria.TaskRunner;
import com.dranoria.common.R;
import com.dranoria.util.ServerRequest;
import com.fenbeno.net.ServerResponse;
import com.lanlenex.bind.Binder;
import com.lanlenex.util.Log2;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * An Activity to submit a REST request to a server, wait for the server response,
 * parse the result and return the parsed new route to the calling Activity.
 */
public abstract class AbsPlanRouteActivity extends Activity {

    protected abstract boolean isLicensed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Binder.bind(this);

        final Intent intent = getIntent();
        final Location start = intent.getParcelableExtra("start");
        final Location end = intent.getParcelableExtra("end");
        final String routingMode = intent.getStringExtra("routingMode");

        TaskRunner.execute(new RouteTask(start, end, routingMode));
    }

    public class RouteTask extends BackgroundTask {

        private Location start;

        private Location end;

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
            Log2.e("Server call failed", exception);
            final String text = exception.getLocalizedMessage();
            message = text == null ? exception.toString() : text;
        }

        @Override
        protected void onExecute() throws Exception {
            Log2.d("Fetching route");
            Log2.d("From location " + start);
            Log2.d("To location " + end);
            if (!isLicensed() && start.distanceTo(end) > 1000) {
                message = getString(R.ResourceStrings.max_demo_length);
            } else {

                final Uri.Builder builder = new Uri.Builder();
                builder.scheme("http").authority("groundguidance.com")
                        .appendPath("/Service.asmx/PlanRoute");
                builder.appendQueryParameter("StartLatitude", String.valueOf(start.getLatitude()));
                builder.appendQueryParameter("StartLongitude", String.valueOf(start.getLongitude()));
                builder.appendQueryParameter("EndLatitude", String.valueOf(end.getLatitude()));
                builder.appendQueryParameter("EndLongitude", String.valueOf(end.getLongitude()));
                builder.appendQueryParameter("RoutingMode", routingMode);
                builder.appendQueryParameter("Key", new String(new BigInteger(keyBase).multiply(
                        new BigInteger(keyFactor)).divide(new BigInteger(keyDivisor)).toByteArray(), "UTF-8"));
                builder.build();

                final ServerResponse result = new ServerRequest(AbsPlanRouteActivity.this)
                        .setUri(Uri.parse(builder.toString()))
                        .execute();

                try {
                    Log2.d("Server result is " + result.getStatusMessage());
                    if (result.getStatusCode() == 200) {
                        final InputStream in = result.getInputStream();
                        try {
                            final RouteParser parser = new RouteParser();
                            parser.parse(in);
                            locations = parser.getLocations();
                            message = parser.getMessage();
                        } finally {
                            in.close();
                        }
                    } else {
                        message = result.getStatusMessage();
                    }
                } finally {
                    result.close();
                }
            }
        }

        @Override
        protected void onFinish() {
            Log2.d("Route fetched with result: " + message);
            if (locations == null) {
                Log2.d("Returning no locations");
            } else {
                Log2.d("Returning "+locations.size()+" locations");
            }
            final Intent intent = new Intent();
            intent.putExtra("message", message);
            intent.putParcelableArrayListExtra("locations", locations);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // The service key is computed as keyBase * keyFactor / keyDivisor.
    private static final byte[] keyFactor = new byte[]{1};
    private static final byte[] keyDivisor = new byte[]{1};

    private static final byte[] keyBase = new byte[]{'Y', 'O', 'U', 'R', '_', 'A', 'P', 'I', '_', 'K', 'E', 'Y'};

}
