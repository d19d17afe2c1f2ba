// Stand-in for the Google Maps SDK's Projection (the SDK draws through Google Play services, which
// no machine here has): Web Mercator with 256 dp tiles around the camera target at the centre of
// the padded map view, turned by the camera bearing (tilt is not drawn).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final double TILE_DP = 256;

    private final CameraPosition camera;
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, float density, int width, int height, int[] padding) {
        this.camera = camera;
        this.worldSize = TILE_DP * density * Math.pow(2, camera.zoom);
        this.width = width;
        this.height = height;
        this.centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        this.centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    /** Mercator x of a longitude in [0, 1). */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Mercator y of a latitude, 0 at the north edge, 1 at the south edge. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - x(camera.target.longitude);
        dx -= Math.rint(dx);
        double dy = y(location.latitude) - y(camera.target.latitude);
        double angle = Math.toRadians(-camera.bearing);
        double sx = (dx * Math.cos(angle) - dy * Math.sin(angle)) * worldSize;
        double sy = (dx * Math.sin(angle) + dy * Math.cos(angle)) * worldSize;
        return new Point((int) Math.round(centerX + sx), (int) Math.round(centerY + sy));
    }

    public LatLng fromScreenLocation(Point point) {
        double sx = (point.x - centerX) / worldSize;
        double sy = (point.y - centerY) / worldSize;
        double angle = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(angle) - sy * Math.sin(angle);
        double dy = sx * Math.sin(angle) + sy * Math.cos(angle);
        double y = Math.max(0, Math.min(1, y(camera.target.latitude) + dy));
        return latLng(x(camera.target.longitude) + dx, y);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight)
                .include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
