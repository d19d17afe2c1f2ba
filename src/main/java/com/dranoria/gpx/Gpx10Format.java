/*
 * Provides the GPX 1.0 exporter. FORMAT is a factory that builds a new serializer for each export.
 * The serializer passes the 1.0 namespace and version to GpxSerializer and changes only how speed
 * is written.
 */
package com.dranoria.gpx;

import androidx.annotation.NonNull;

import android.content.Context;

import com.dranoria.GpsResources;
import com.dranoria.io.AbstractSerializerFactory;
import com.dranoria.io.ContentType;
import com.dranoria.io.ExportFormat;
import com.dranoria.io.Exporter;

public class Gpx10Format extends GpxSerializer {

    public static final ExportFormat FORMAT = new AbstractSerializerFactory("gpx_10", ContentType.gpx, GpsResources.Strings.gpx_1_0_description, "GPX 1.0") {
        @NonNull
        @Override
        public Exporter createExporter(@NonNull Context context) {
            return new Gpx10Format();
        }
    };
    public static final String NAMESPACE = "http://www.topografix.com/GPX/1/0";
    public static final String VERSION = "1.0";

    public Gpx10Format() {
        super(NAMESPACE, VERSION);
    }

    @Override
    protected void writeSpeed(float speed) {
        // GPX 1.0 allows speed as a direct child of a point, so it is written inline with no
        // extension wrapper.
        writeFloatElement(GpxConstants.TAG_SPEED, speed);
    }
}
