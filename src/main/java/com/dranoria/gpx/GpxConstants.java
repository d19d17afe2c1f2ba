/*
 * Holds the XML names shared by GPX reading and writing: both GPX namespaces, the extension
 * namespace used for speed in 1.1 output, and local element and attribute names. The caller pairs
 * each name with a namespace.
 */
package com.dranoria.gpx;

interface GpxConstants {
    String NS_GPX11 = "http://www.topografix.com/GPX/1/1";
    String NS_GPX10 = "http://www.topografix.com/GPX/1/0";
    String NS_DRANORIA_EXT = "http://www.mapping-app.example/ns/gpx-ext/1/0";

    String TAG_GPX = "gpx";
    String TAG_METADATA = "metadata";
    String ATTR_VERSION = "version";
    String ATTR_CREATOR = "creator";

    String TAG_WPT = "wpt";
    String TAG_ELE = "ele";
    /**
     * Despite the TAG_ prefix, lat and lon are read as attributes of point elements.
     */
    String TAG_LAT = "lat";
    String TAG_LON = "lon";
    String TAG_SPEED = "speed";
    String TAG_TIME = "time";
    String TAG_NAME = "name";
    String TAG_DESC = "desc";
    String TAG_SRC = "src";
    String TAG_SYM = "sym";

    String TAG_RTE = "rte";
    String TAG_RTEPT = "rtept";
    String TAG_TRK = "trk";
    String TAG_TRKSEG = "trkseg";
    String TAG_TRKPT = "trkpt";
    String TAG_EXTENSIONS = "extensions";
    String TAG_NUMBER = "number";
}
