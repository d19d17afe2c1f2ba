/*
 * Names used by LocDeserializer to read the locations file: the root element, its version
 * attribute and value, and the elements inside each location.
 */
package com.dranoria.gpx;

interface LocConstants {
	// root tag
	String TAG_LOCATIONS_FILE = "locations-file";

	// attributes
	String ATTR_FILE_FORMAT_VERSION = "file-format-version";

	// attribute values
	String FILE_FORMAT_VERSION_1_0 = "1.0";

	// tags
	String TAG_LOCATION = "location";
	String TAG_NAME = "name";
	String TAG_POINT1 = "point1";
	String TAG_POINT2 = "point2";
}
