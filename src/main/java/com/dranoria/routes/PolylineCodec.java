/*
 * Encodes and decodes point lists in the same polyline text format as MapQuestService, with
 * precision fixed at five decimals and int arithmetic. Encoding rounds each point, writes latitude
 * then longitude as differences from the previous point, and zigzag-folds each difference before
 * splitting it into characters. Decoding undoes these steps and hands each point to a
 * PolylineListener.
 */
package com.dranoria.routes;

import com.fenbeno.model.Position3D;
import com.lanlenex.datastore.DataUnavailableException;

public final class PolylineCodec {

    public interface PolylineListener {

        void onPoint(final double lat, final double lng, int pos)
                throws DataUnavailableException;

        boolean isCancelled();

    }

    /**
     * Returns the index just past the last decoded point, which equals the string length, or 0
     * when cancelled; an empty string also returns 0.
     */
    public static int decodePolylineFixed(final String polyline,
                                          PolylineListener listener)
            throws DataUnavailableException {
        int lat = 0, lng = 0;
        int i = 0;
        int plen = polyline.length();
        for (; i < plen; ) {
            if (listener.isCancelled()) {
                return 0;
            }
            int shift = 0;
            int result = 0;
            for (; ; ) {
                int b = polyline.charAt(i++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
                if (b < 0x20)
                    break;
            }
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            for (; ; ) {
                int b = polyline.charAt(i++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
                if (b < 0x20)
                    break;
            }
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Dividing by 1.0E5 turns the integer total back into degrees, so 3850000 gives 38.5.
            listener.onPoint((double) lat / 1.0E5, (double) lng / 1.0E5, i);
        }
        return i;
    }

    public static String encodePolylineFixed(
            final Iterable<? extends Position3D> points) {
        final StringBuilder out = new StringBuilder();
        int lastLat = 0;
        int lastLng = 0;
        for (Position3D point : points) {
            // Degrees times 100000 stay in int range: 180 degrees is 18000000, and the largest
            // doubled difference, 72000000, still fits.
            final int lat =
                    (int) Math.round(point.getLat() * 1.0E5D);
            final int lng =
                    (int) Math.round(point.getLng() * 1.0E5D);
            appendSignedValue(out, lat - lastLat);
            appendSignedValue(out, lng - lastLng);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    /**
     * Takes the already-folded, non-negative value from appendSignedValue.
     */
    private static void appendChunks(final StringBuilder b, final int c) {
        int x = c;
        while (x >= 0x20) {
            b.append((char) ((0x20 | (x & 0x1f)) + 63));
            x >>= 5;
        }
        x += 63;
        b.append((char) x);
    }

    /**
     * Zigzag step: 5 becomes 10 and -5 becomes ~(-10) = 9, so the sign ends up in the lowest bit.
     */
    private static void appendSignedValue(final StringBuilder b, final int c) {
        appendChunks(b, c < 0 ? ~(c << 1) : (c << 1));
    }

}
