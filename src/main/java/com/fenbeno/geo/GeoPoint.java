/*
 * Mutable longitude/latitude pair, read as degrees by the geometry code.
 */
package com.fenbeno.geo;

public final class GeoPoint
{
    public double lng;
    public double lat;


    public GeoPoint() { }

    public GeoPoint( double newLng, double newLat )
    {
        lng = newLng;
        lat = newLat;
    }
}
