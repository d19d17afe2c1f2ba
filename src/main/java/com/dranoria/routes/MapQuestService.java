/*
 * Builds request URLs for the MapQuest geocoding, directions and elevation APIs, converts point
 * lists to and from the compact polyline text format, and fetches elevations for nodes. Each URL
 * builder here formats a URL on the default host and passes it through atBaseUrl, which swaps that
 * host prefix for one read from preferences. updateElevations ties the pieces together: it
 * polyline-encodes the nodes, posts them to the elevation endpoint, and writes the returned
 * heights back into the same nodes in order.
 */
package com.dranoria.routes;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.dranoria.DranoRia;
import com.dranoria.util.HttpClient;
import com.fenbeno.http.HttpRequest;
import com.fenbeno.http.HttpResponse;
import com.fenbeno.model.DomainModel.Node;
import com.fenbeno.model.Position3D;
import com.lanlenex.codegen.AbsPreferenceContainer;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.jsonite.JsonArray;
import com.lanlenex.jsonite.JsonObject;
import com.lanlenex.jsonite.stream.JsonParser;
import com.lanlenex.util.Announcement;
import com.lanlenex.util.GpsLog;
import com.lanlenex.util.Streams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public class MapQuestService {

    /**
     * Key names shared by the elevation and directions responses; the nested public interfaces
     * inherit them as constants.
     */
    private interface ResponseKeys {

        String shapeFormatKey = "shapeFormat";

        String compressedFormat = "cmp";

        String unitKey = "unit";

        String infoKey = "info";

        String statusCodeKey = "statuscode";

        String messagesKey = "messages";

        String copyrightKey = "copyright";

    }

    public static interface DirectionsApi extends ResponseKeys {

        static String latKey = "lat";

        static String lngKey = "lng";

        static String startPointKey = "startPoint";

        static String latLngKey = "latLng";

        static String legsKey = "legs";

        static String maneuversKey = "maneuvers";

        static String textKey = "text";

        static String narrativeKey = "narrative";

        static String distanceKey = "distance";

        static String timeKey = "time";

        static String routeUrl = "https://open.mapquestapi.com/directions/v1/route?key="
                + apiKey + "&inFormat=json&outFormat=json";

        static String routeKey = "route";

        static String shapeKey = "shape";

        static String shapePointsKey = "shapePoints";

        static String locationsKey = "locations";

        static String optionsKey = "options";

        static String ambiguitiesKey = "ambiguities";

        static String ignoreKey = "ignore";

        static String generalizeKey = "generalize";

        static String generalizeValue = "10";

        static String kilometersValue = "k";

        static String routeTypeKey = "routeType";

        static String avoidsKey = "avoids";

        public static interface SupportedLocales {

            static String localeKey = "locale";

            /**
             * A read-only list of locale codes; all of them except "es" carry a country part.
             */
            static final Collection<String> supportedLocales = Collections
                    .unmodifiableCollection(Arrays.asList(
                            "en_GB",
                        "en_US",
                        "da_DK",
                        "nl_NL",
                        "fr_FR",
                        "de_DE",
                        "it_IT",
                        "es",
                        "sv_SE"
            ));

        }

    }

    public static interface ElevationApi extends ResponseKeys {

        static String elevationProfileUrl = "https://open.mapquestapi.com/elevation/v1/profile?key="
                + MapQuestService.apiKey + "&inFormat=json&outFormat=json";

        static String latLngCollectionKey = "latLngCollection";

        static String outShapeFormatKey = "outShapeFormat";

        static String noneValue = "none";

        static String elevationProfileKey = "elevationProfile";

        static String heightKey = "height";

    }

    private static final String baseUrl = "https://open.mapquestapi.com/";

    /**
     * Preference holding the base URL of the MapQuest API; baseUrl when unset.
     */
    public static final String BASE_URL_KEY = "mapquest_api_url";

    /**
     * Puts the base URL from the preference in place of baseUrl at the start of url.
     */
    static String atBaseUrl(String url) {
        // Preferences are read on every call. With the preference unset, the URL comes back
        // unchanged. The input must begin with baseUrl, because exactly that many leading
        // characters are cut off before the preferred prefix is joined on.
        return AbsPreferenceContainer.newInstance(DranoRia.getInstance())
                .getString(BASE_URL_KEY, baseUrl) + url.substring(baseUrl.length());
    }

    private static final String apiKey = "YOUR_MAPQUEST_API_KEY";

    /**
     * Decimal digits kept by the polyline codec: precision 5 scales degrees by 100000, and
     * precision 6 scales them by 1000000.
     */
    public static final int defaultPrecision = 5;

    public static final int highPrecision = 6;

    public static final String buildGeocodeUrl(String address, int maxResults) {
        // The English locale keeps %d digits in ASCII; the address is URI-encoded so that spaces
        // and '&' can't break the query.
        return atBaseUrl(String
                .format(Locale.ENGLISH,
                        "https://open.mapquestapi.com/geocoding/v1/address?key=%s&outFormat=json&location=%s&maxResults=%d",
                        apiKey, Uri.encode(address), maxResults));
    }

    public static final String buildBoundedGeocodeUrl(
            String address,
            int maxResults,
            double minLng, double minLat,
            double maxLng, double maxLat) {
        // Under the English locale, %f writes six decimals with a '.' separator, so 12.5 becomes
        // 12.500000; the box values go out in the order the parameters are given.
        return atBaseUrl(String
                .format(Locale.ENGLISH,
                        "https://open.mapquestapi.com/geocoding/v1/address?key=%s&outFormat=json&location=%s&maxResults=%d&boundingBox=%f,%f,%f,%f",
                        apiKey, Uri.encode(address), maxResults,
                        minLng, minLat, maxLng, maxLat));
    }

    public static final String buildReverseGeocodeUrl(final Node node) {
        // Asks for only the single best match, with latitude before longitude in the location
        // parameter.
        return atBaseUrl(String
                .format(Locale.ENGLISH,
                        "https://open.mapquestapi.com/geocoding/v1/reverse?key=%s&maxResults=1&thumbMaps=false&location=%f,%f",
                        apiKey, node.getLat(), node.getLng()));
    }

    /**
     * Each point is scaled to an integer at the given precision and written as its difference from
     * the previous point, latitude then longitude, starting from zero. For example, at precision 5
     * a latitude of 38.5 becomes 3850000, written in full for the first point and only as the
     * change after that.
     */
    public static String encodePolyline(final Iterable<? extends Position3D> points,
                                        final double precision) {
        final StringBuilder out = new StringBuilder();

        final double factor = Math.pow(10.0, precision);

        long oldX = 0;

        long oldY = 0;

        for (Position3D position3D : points) {
            long x = Math.round(position3D.getLat() * factor);
            long y = Math.round(position3D.getLng() * factor);
            appendChunks(out, x - oldX);
            appendChunks(out, y - oldY);
            oldX = x;
            oldY = y;
        }
        return out.toString();
    }

    /**
     * Reverses encodePolyline: for each point it reads one chunked value for latitude and one for
     * longitude and adds each to a running total. It reports the totals scaled by 10^-precision,
     * together with the index just past that point. Cancellation is checked only between points,
     * and a string cut inside a point makes charAt throw StringIndexOutOfBoundsException.
     */
    public static void decodePolyline(String encoded, double precision, MapQuestService.DecodeListener listener) throws DataUnavailableException {
        // Thread CPU time, used only for the debug log line at the end.
        final long start = SystemClock.currentThreadTimeMillis();

        final double factor = Math.pow(10.0, -precision);

        final int len = encoded.length();

        double x = 0.0;

        double y = 0.0;

        int index = 0;

        while (index < len && !listener.isCancelled()) {

            int b;
            int result = 0;
            int shift = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // An odd result holds a negative value: 1 decodes to ~0 = -1, while 40 decodes to 20.
            x += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            result = 0;
            shift = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            y += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            listener.onPoint(x * factor, y * factor, index);
        }

        GpsLog.debug("Decode took " + (SystemClock.currentThreadTimeMillis() - start) + "ms");
    }

    /**
     * Receives decoded points in string order; returning true from isCancelled stops decoding
     * before the next point.
     */
    public interface DecodeListener {

        void onPoint(final double lat, final double lng, int pos)
                throws DataUnavailableException;

        boolean isCancelled();

    }

    /**
     * Zigzag-folds the signed delta into a non-negative number by doubling it and inverting
     * negatives, so 1 becomes 2 and -1 becomes 1. It then writes the number five bits at a time,
     * low bits first, setting 0x20 on every chunk but the last and adding 63 to reach printable
     * ASCII. For example, 20 doubles to 40, giving 'g' (8 plus the flag, plus 63) and then '@' (1
     * plus 63).
     */
    private static void appendChunks(final StringBuilder b, final long c) {

        long x = ((c << 1));
        if (x < 0) {
            x = ~x;
        }
        while (x >= 0x20) {
            b.append((char) ((0x20 | (x & 0x1f)) + 63));
            x >>= 5;
        }
        x += 63;
        b.append((char) x);
    }

    /**
     * The points are iterated twice, once to encode them and once to apply the heights, so the
     * Iterable must give the same nodes in the same order each time. A reply other than HTTP 200
     * is dropped without notice, and the response is closed on every path once obtained.
     */
    public static void updateElevations(Context context, final Iterable<Node> points) throws IOException {
        final JsonObject requestJson = new JsonObject();
        requestJson.putValue(
                ElevationApi.shapeFormatKey,
                ElevationApi.compressedFormat);
        requestJson.putValue(
                ElevationApi.latLngCollectionKey,
                encodePolyline(points, defaultPrecision));
        requestJson.putValue(
                ElevationApi.outShapeFormatKey,
                ElevationApi.noneValue);

        final HttpRequest request = new HttpClient(context)
                .createRequest(atBaseUrl(ElevationApi.elevationProfileUrl));
        request.setPost();
        request.sendJson(requestJson);
        final HttpResponse response = request.getResponse();
        try {
            final int code = response.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                final JsonObject responseJson = JsonParser
                        .parse(new InputStreamReader(response.openBody(),
                                Streams.UTF8)).asObject();

                JsonObject infoJson = responseJson.get(ElevationApi.infoKey)
                        .asObject();
                final int infoCode = infoJson.get(ElevationApi.statusCodeKey).asInt();
                // A status code of 0 means success; any other code shows the first entry of
                // info.messages to the user.
                if (infoCode == 0) {
                    JsonArray elevationArray = responseJson.get(
                            ElevationApi.elevationProfileKey)
                            .asArray();
                    final Iterator<Node> i = points.iterator();
                    // Pairs profile entries with nodes by position and stops at whichever runs out
                    // first.
                    for (int pos = 0; pos < elevationArray.size() && i.hasNext(); ++pos) {
                        final Node point = i.next();
                        final JsonObject elevationJson = elevationArray
                                .get(pos).asObject();
                        final int height = elevationJson
                                .get(ElevationApi.heightKey).asInt();
                        // -32768 marks a point without elevation data
                        if (height != -32768) {
                            point.setAlt(height);
                            try {
                                // Each node is saved on its own, so a storage failure is shown and
                                // the remaining nodes are still processed.
                                point.save();
                            } catch (DataUnavailableException e) {
                                DranoRia.showStorageError(e);
                            }
                        }
                    }

                } else {
                    JsonArray messagesArray = infoJson.get(
                            ElevationApi.messagesKey).asArray();
                    final String message = messagesArray.get(0)
                            .asString();
                    new Announcement.Builder(context).messageText(message)
                            .show();
                }
            }
        } finally {
            response.close();
        }

    }

}
