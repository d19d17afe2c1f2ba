/*
 * Projects latitude and longitude to easting and northing, and back, using power series. Encode
 * evaluates its terms at the point's own latitude, in powers of the longitude difference. Decode
 * first iterates the latitude until the meridian arc matches the northing offset, then applies the
 * inverse series in powers of the easting offset at that latitude. Both directions share
 * meridionalArc and the ellipsoid constants fixed in the constructor; nothing changes after
 * construction.
 */
package com.fenbeno.coord;

import com.fenbeno.coord.parameters.TransverseMercatorParameters;
import com.fenbeno.coord.tuples.CoordinateType;
import com.fenbeno.coord.tuples.GeodeticCoordinate;
import com.fenbeno.coord.tuples.ProjectedPoint;

/**
 * Transverse Mercator projection on an ellipsoid (series expansion, accurate to about a millimetre
 * within a few degrees of the central meridian). Angles are in radians.
 */
public class TransverseMercator extends CoordinateConverter<ProjectedPoint> {

    private final double centralMeridian;
    private final double originLatitude;
    private final double falseEasting;
    private final double falseNorthing;
    private final double scaleFactor;

    /**
     * Derived once: the semi-minor axis, the squared eccentricity, and n = (a - b) / (a + b),
     * which is about 0.00168 for a flattening near 1/298.
     */
    private final double b;
    private final double e2;
    private final double n;

    /**
     * @param semiMajorAxis   semi-major axis in metres
     * @param flattening      flattening (not the inverse)
     * @param centralMeridian longitude of the origin in radians
     * @param originLatitude  latitude of the origin in radians
     * @param falseEasting    easting of the origin
     * @param falseNorthing   northing of the origin
     * @param scaleFactor     scale on the central meridian
     */
    public TransverseMercator(double semiMajorAxis, double flattening, double centralMeridian,
            double originLatitude, double falseEasting, double falseNorthing, double scaleFactor) {
        super(semiMajorAxis, flattening);
        this.centralMeridian = centralMeridian;
        this.originLatitude = originLatitude;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
        this.scaleFactor = scaleFactor;
        this.b = semiMajorAxis * (1 - flattening);
        this.e2 = flattening * (2 - flattening);
        this.n = (semiMajorAxis - b) / (semiMajorAxis + b);
    }

    public TransverseMercator(Ellipsoid ellipsoid, TransverseMercatorParameters parameters) {
        this(ellipsoid.getSemiMajorAxis(), ellipsoid.getFlattening(), parameters.getCentralMeridian(),
                parameters.getOriginLatitude(), parameters.getFalseEasting(),
                parameters.getFalseNorthing(), parameters.getScaleFactor());
    }

    /**
     * Meridional arc from the origin latitude to phi, scaled.
     */
    private double meridionalArc(double phi) {
        // The series is truncated after n cubed and measured from originLatitude, so the arc is
        // zero there and negative south of it.
        final double n2 = n * n;
        final double n3 = n2 * n;
        final double dp = phi - originLatitude;
        final double sp = phi + originLatitude;
        return b * scaleFactor * ((1 + n + 1.25 * n2 + 1.25 * n3) * dp
                - (3 * n + 3 * n2 + 2.625 * n3) * Math.sin(dp) * Math.cos(sp)
                + (1.875 * n2 + 1.875 * n3) * Math.sin(2 * dp) * Math.cos(2 * sp)
                - (35.0 / 24.0) * n3 * Math.sin(3 * dp) * Math.cos(3 * sp));
    }

    @Override
    public ProjectedPoint encode(GeodeticCoordinate tuple) {
        final double phi = tuple.getLatitude();
        double dl = tuple.getLongitude() - centralMeridian;
        // Longitude differences are taken on the short way round.
        if (dl > Math.PI) {
            dl -= 2 * Math.PI;
        } else if (dl < -Math.PI) {
            // For example, a central meridian of 177 degrees and a longitude of -179 give -356
            // degrees, corrected to +4.
            dl += 2 * Math.PI;
        }
        final double sin = Math.sin(phi);
        final double cos = Math.cos(phi);
        final double tan2 = Math.tan(phi) * Math.tan(phi);
        // nu and rho are the prime-vertical and meridian radii of curvature, both multiplied by
        // the scale factor. eta2 is their ratio less one.
        final double w = 1 - e2 * sin * sin;
        final double nu = semiMajorAxis * scaleFactor / Math.sqrt(w);
        final double rho = semiMajorAxis * scaleFactor * (1 - e2) / Math.pow(w, 1.5);
        final double eta2 = nu / rho - 1;
        final double cos3 = cos * cos * cos;
        final double cos5 = cos3 * cos * cos;

        // The northing takes the even powers of dl and the easting the odd ones. On the central
        // meridian dl is 0, so the easting equals falseEasting exactly.
        final double i = meridionalArc(phi) + falseNorthing;
        final double ii = nu / 2 * sin * cos;
        final double iii = nu / 24 * sin * cos3 * (5 - tan2 + 9 * eta2);
        final double iiia = nu / 720 * sin * cos5 * (61 - 58 * tan2 + tan2 * tan2);
        final double iv = nu * cos;
        final double v = nu / 6 * cos3 * (nu / rho - tan2);
        final double vi = nu / 120 * cos5 * (5 - 18 * tan2 + tan2 * tan2 + 14 * eta2 - 58 * tan2 * eta2);

        final double dl2 = dl * dl;
        final double northing = i + ii * dl2 + iii * dl2 * dl2 + iiia * dl2 * dl2 * dl2;
        final double easting = falseEasting + iv * dl + v * dl2 * dl + vi * dl2 * dl2 * dl;
        return new ProjectedPoint(CoordinateType.transverseMercator, easting, northing);
    }

    @Override
    public GeodeticCoordinate decode(ProjectedPoint tuple) {
        // aF0 is the scaled semi-major axis; dn / aF0 gives the first guess at the latitude.
        final double aF0 = semiMajorAxis * scaleFactor;
        final double dn = tuple.getNorthing() - falseNorthing;
        double phi = dn / aF0 + originLatitude;
        double m = meridionalArc(phi);
        // Each round adds the remaining arc divided by aF0. The loop stops once the arc is within
        // 0.01 mm of dn, or after 100 rounds.
        for (int k = 0; k < 100 && Math.abs(dn - m) >= 0.00001; k++) {
            phi += (dn - m) / aF0;
            m = meridionalArc(phi);
        }
        final double sin = Math.sin(phi);
        final double tan = Math.tan(phi);
        final double tan2 = tan * tan;
        final double tan4 = tan2 * tan2;
        final double sec = 1 / Math.cos(phi);
        final double w = 1 - e2 * sin * sin;
        final double nu = aF0 / Math.sqrt(w);
        final double rho = aF0 * (1 - e2) / Math.pow(w, 1.5);
        final double eta2 = nu / rho - 1;
        final double nu3 = nu * nu * nu;
        final double nu5 = nu3 * nu * nu;
        final double nu7 = nu5 * nu * nu;

        // Inverse coefficients, evaluated at the latitude found above.
        final double vii = tan / (2 * rho * nu);
        final double viii = tan / (24 * rho * nu3) * (5 + 3 * tan2 + eta2 - 9 * tan2 * eta2);
        final double ix = tan / (720 * rho * nu5) * (61 + 90 * tan2 + 45 * tan4);
        final double x = sec / nu;
        final double xi = sec / (6 * nu3) * (nu / rho + 2 * tan2);
        final double xii = sec / (120 * nu5) * (5 + 28 * tan2 + 24 * tan4);
        final double xiia = sec / (5040 * nu7) * (61 + 662 * tan2 + 1320 * tan4 + 720 * tan4 * tan2);

        final double de = tuple.getEasting() - falseEasting;
        final double de2 = de * de;
        // In the leading term the correction moves the latitude toward the equator for points off
        // the central meridian, because tan has the sign of phi.
        final double lat = phi - vii * de2 + viii * de2 * de2 - ix * de2 * de2 * de2;
        final double lon = centralMeridian + x * de - xi * de2 * de + xii * de2 * de2 * de
                - xiia * de2 * de2 * de2 * de;
        // Returned without a height; the constructor takes longitude before latitude.
        return new GeodeticCoordinate(CoordinateType.geodetic, lon, lat);
    }
}
