/*
 * Checks coordinate conversions against known values: UTM, MGRS, a Transverse Mercator projection
 * set up for the British National Grid with the grid reference built from it, and a datum shift
 * between WGS 84 and the Ordnance Survey datum. Each test encodes a known point and compares the
 * result with expected numbers or reference strings. Most also decode back, with a tolerance that
 * matches how much precision the encoded form keeps.
 */
package com.fenbeno.coord;

import static org.junit.Assert.assertEquals;

import com.fenbeno.coord.tuples.BritishGridReference;
import com.fenbeno.coord.tuples.GeodeticCoordinate;
import com.fenbeno.coord.tuples.GridReference;
import com.fenbeno.coord.tuples.ProjectedPoint;
import com.fenbeno.coord.tuples.ZonedGridCoordinate;

import org.junit.Test;

/**
 * Conversions against published values.
 */
public class CoordinateConversionTest {

    /**
     * 1e-7 degrees of latitude is about 111 km × 1e-7 = 0.011 m, so round trips checked with this
     * tolerance must come back to within about a centimetre.
     */
    private static final double MM_IN_DEGREES = 1e-7;

    @Test
    public void utmOfBerlin() {
        final GeodeticCoordinate berlin = GeodeticCoordinate.fromDegrees(13.4050, 52.5200);
        final CoordinateConverter2 utm = new CoordinateConverter2(Ellipsoid.WGS_84, (byte) 0);
        final ZonedGridCoordinate z = utm.encode(berlin);
        // Longitude 13.405 lies in the band from 12 to 18 degrees east, which is zone 33. The
        // easting is below 500000 because Berlin is west of the zone's 15-degree central meridian.
        assertEquals(33, z.getZone());
        assertEquals(Hemisphere.NORTH, z.getHemisphere());
        assertEquals(391779.0, z.getEasting(), 1.0);
        assertEquals(5820072.0, z.getNorthing(), 1.0);
        final GeodeticCoordinate back = utm.decode(z);
        assertEquals(13.4050, back.getLongitudeDegrees(), MM_IN_DEGREES);
        assertEquals(52.5200, back.getLatitudeDegrees(), MM_IN_DEGREES);
    }

    @Test
    public void mgrsRoundTrip() {
        final MgrsConverter mgrs = new MgrsConverter(Ellipsoid.WGS_84, Ellipsoid.WGS_84.getCode());
        // The last ten digits are the UTM easting and northing from utmOfBerlin modulo 100 km:
        // 391779 gives 91779 and 5820072 gives 20072, following zone 33, band U and square UU.
        assertEquals("33UUU9177920072", mgrs.encode(GeodeticCoordinate.fromDegrees(13.4050, 52.5200)).getReference());
        final GridReference south = mgrs.encode(GeodeticCoordinate.fromDegrees(-58.3816, -34.6037));
        assertEquals("21HUB7331770036", south.getReference());
        // Ten digits resolve to one metre, about 1e-5 degrees, so the 1e-4 tolerance on the way
        // back leaves room.
        final GeodeticCoordinate back = mgrs.decode(south);
        assertEquals(-58.3816, back.getLongitudeDegrees(), 1e-4);
        assertEquals(-34.6037, back.getLatitudeDegrees(), 1e-4);
    }

    /**
     * The worked example of the Ordnance Survey guide to coordinate systems in Great Britain.
     */
    @Test
    public void nationalGridWorkedExample() {
        // Degrees, minutes and seconds turned into decimal degrees: 1°43′4.5177″ longitude and
        // 52°39′27.2531″ latitude, passed longitude first.
        final GeodeticCoordinate p = GeodeticCoordinate.fromDegrees(1 + 43 / 60.0 + 4.5177 / 3600,
                52 + 39 / 60.0 + 27.2531 / 3600);
        // The National Grid projection: Airy ellipsoid semi-major axis and flattening, true origin
        // at 2° W and 49° N, false easting 400 km, false northing −100 km, and the central scale
        // factor.
        final TransverseMercator tm = new TransverseMercator(6377563.396, 1 / 299.3249646,
                Math.toRadians(-2), Math.toRadians(49), 400000, -100000, 0.9996012717);
        final ProjectedPoint en = tm.encode(p);
        assertEquals(651409.903, en.getEasting(), 0.001);
        assertEquals(313177.270, en.getNorthing(), 0.001);
        // Easting 651409.903 and northing 313177.270 fall in square TG. With five digits the
        // easting rounds to 51410 and the northing to 13177.
        assertEquals("TG5141013177", new BritishNationalGridConverter().encodeWithDigits(p, 5).toText());
        final GeodeticCoordinate back = new BritishNationalGridConverter().decode(new BritishGridReference("TG5140913177"));
        // The reference is truncated to whole metres, so the way back is within about 1.5 m.
        assertEquals(p.getLatitudeDegrees(), back.getLatitudeDegrees(), 2e-5);
        assertEquals(p.getLongitudeDegrees(), back.getLongitudeDegrees(), 2e-5);
    }

    @Test
    public void datumShiftToOrdnanceSurveyAndBack() {
        final GeodeticCoordinate wgs = GeodeticCoordinate.fromDegrees(-0.1276, 51.5072);
        final Datum osgb = Datum.forCode("OGB-7");
        // The shift moves London about 0.0016 degrees in longitude and 0.0005 in latitude, so the
        // 1e-4 tolerances below separate shifted values from unshifted ones.
        final GeodeticCoordinate local = DatumFactory.transform(Datum.wge, wgs, osgb);
        // OSGB 36 lies about 0.0016 degrees east and 0.0005 degrees south of WGS 84 in London.
        assertEquals(-0.12598, local.getLongitudeDegrees(), 1e-4);
        assertEquals(51.50668, local.getLatitudeDegrees(), 1e-4);
        assertEquals("TQ3004480357", new BritishNationalGridConverter().encodeWithDigits(local, 5).toText());
        // Shifting back must return the WGS 84 input to within MM_IN_DEGREES, so the two
        // directions of DatumFactory.transform invert each other.
        final GeodeticCoordinate back = DatumFactory.transform(osgb, local, Datum.wge);
        assertEquals(-0.1276, back.getLongitudeDegrees(), MM_IN_DEGREES);
        assertEquals(51.5072, back.getLatitudeDegrees(), MM_IN_DEGREES);
    }
}
