/*
 * Holds a geo URI together with its parsed latitude and longitude. Built from numbers, the URI
 * text is generated with six decimals; built by parse, the parsed URI is kept as is, so a query
 * such as q survives for getQueryParameter. parse cuts off any query and semicolon parameters
 * before splitting the coordinates.
 */
package com.dranoria.util;

import android.location.Location;
import android.net.Uri;

import java.util.Locale;

/**
 * A "geo:" URI (RFC 5870 with the Android "q" query): latitude, longitude and an optional query.
 */
public class GeoUri {

    private static final String SCHEME = "geo";

    private final double latitude;
    private final double longitude;
    private final Uri uri;

    public GeoUri(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Locale.US keeps a dot as decimal separator; e.g. 48.1 and 11.5 give
        // geo:48.100000,11.500000.
        this.uri = Uri.parse(String.format(Locale.US, "%s:%.6f,%.6f", SCHEME, latitude, longitude));
    }

    public GeoUri(Location location) {
        this(location.getLatitude(), location.getLongitude());
    }

    private GeoUri(double latitude, double longitude, Uri uri) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.uri = uri;
    }

    public static GeoUri parse(String text) throws GeoUriFormatException {
        final Uri uri = Uri.parse(text);
        if (!SCHEME.equalsIgnoreCase(uri.getScheme())) {
            throw new GeoUriFormatException(text);
        }
        // geo:lat,lng[,alt][;params][?query]
        String path = uri.getSchemeSpecificPart();
        final int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        final int params = path.indexOf(';');
        if (params >= 0) {
            path = path.substring(0, params);
        }
        // Only the first two fields are read, so a third altitude field is accepted and ignored.
        final String[] coordinates = path.split(",");
        if (coordinates.length < 2) {
            throw new GeoUriFormatException(text);
        }
        try {
            return new GeoUri(Double.parseDouble(coordinates[0].trim()),
                    Double.parseDouble(coordinates[1].trim()), uri);
        } catch (NumberFormatException e) {
            throw new GeoUriFormatException(text);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The value of a parameter of the query part, such as "q"; null when absent.
     */
    public String getQueryParameter(String name) {
        final String ssp = uri.getEncodedSchemeSpecificPart();
        final int query = ssp.indexOf('?');
        if (query < 0) {
            return null;
        }
        // A geo URI is opaque, so its query is attached to a placeholder hierarchical URI, which
        // Uri can decode into parameters.
        return Uri.parse("geo://x?" + ssp.substring(query + 1)).getQueryParameter(name);
    }

    public Uri toUri() {
        return uri;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
