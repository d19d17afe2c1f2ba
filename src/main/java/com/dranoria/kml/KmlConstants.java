/*
 * String constants shared by the KML reader and writers: namespace URIs for several KML versions
 * and for the extension namespace, the prefix bound to that namespace, and element and attribute
 * names.
 */
package com.dranoria.kml;

public interface KmlConstants {

	String KML22_NAMESPACE = "http://www.opengis.net/kml/2.2";
	String KML20_NAMESPACE = "http://earth.google.com/kml/2.0";
	String KML21_NAMESPACE = "http://earth.google.com/kml/2.1";
	String KML22_NS_SHARED = "http://earth.google.com/kml/2.2";
	String KML2X_NS_SHARED = "http://earth.google.com/kml/2.x";
	String KML22_NS_EXTENSIONS = "http://www.google.com/kml/ext/2.2";
	/**
	 * KmlSerializer binds this prefix to KML22_NS_EXTENSIONS when it creates its XML serializer,
	 * so extension elements are written with it.
	 */
	String KML_EXTENSION_PREFIX = "gx";
	String KML = "kml";

	String KEY = "key";
	String ID = "id";
	String TIME_STAMP = "TimeStamp";
	String WHEN = "when";
	String DOCUMENT = "Document";
	String FOLDER = "Folder";
	String GROUND_OVERLAY = "GroundOverlay";
	String PLACEMARK = "Placemark";
	String STYLE = "Style";
	String STYLE_MAP = "StyleMap";
	String NORMAL = "normal";
	String ALTITUDE_MODE = "altitudeMode";
	/**
	 * writeGxTrack writes ABSOLUTE as the altitude mode of every extension track.
	 */
	String ABSOLUTE = "absolute";
	String PAIR = "Pair";
	String ICON_STYLE = "IconStyle";
	String ICON = "Icon";
	String HREF = "href";
	String SCALE = "scale";
	String HOT_SPOT = "hotSpot";
	/**
	 * X, Y, X_UNITS and Y_UNITS form a hot spot; the unit values are PIXELS, INSET_PIXELS or
	 * FRACTION.
	 */
	String X = "x";
	String Y = "y";
	String X_UNITS = "xUnits";
	String Y_UNITS = "yUnits";
	String PIXELS = "pixels";
	String INSET_PIXELS = "insetPixels";
	String FRACTION = "fraction";
	String LINE_STYLE = "LineStyle";
	String POLY_STYLE = "PolyStyle";
	String COLOR = "color";
	String FILL = "fill";
	String OUTLINE = "outline";
	String WIDTH = "width";
	String STYLE_URL = "styleUrl";
	String POINT = "Point";
	String LINE_STRING = "LineString";
	String MULTI_GEOMETRY = "MultiGeometry";
	String POLYGON = "Polygon";
	String NAME = "name";
	String DESCRIPTION = "description";
	String COORDINATES = "coordinates";
	String OUTER_BOUNDARY_IS = "outerBoundaryIs";
	String INNER_BOUNDARY_IS = "innerBoundaryIs";
	String LINEAR_RING = "LinearRing";
	/**
	 * TRACK is used twice: as the placemark name passed by writeTrackContent, and, in the
	 * extension namespace, as the element that openTrack and closeTrack write.
	 */
	String TRACK = "Track";
	String COORD = "coord";
	/**
	 * LAT_LON_BOX uses NORTH, SOUTH, EAST, WEST and ROTATION, while CAMERA and LOOK_AT use the
	 * longitude to range names below.
	 */
	String LAT_LON_BOX = "LatLonBox";
	String LAT_LON_ALT_BOX = "LatLonAltBox";
	String LAT_LON_QUAD = "LatLonQuad";
	String NORTH = "north";
	String SOUTH = "south";
	String EAST = "east";
	String WEST = "west";
	String ROTATION = "rotation";
	String CAMERA = "Camera";
	String LOOK_AT = "LookAt";
	String LONGITUDE = "longitude";
	String LATITUDE = "latitude";
	String ALTITUDE = "altitude";
	String HEADING = "heading";
	String TILT = "tilt";
	String ROLL = "roll";
	String RANGE = "range";
}
