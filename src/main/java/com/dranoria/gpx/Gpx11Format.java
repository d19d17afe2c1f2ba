/*
 * Provides the GPX 1.1 exporter. FORMAT is a factory that builds a new serializer for each export.
 * The serializer passes the 1.1 namespace and version to GpxSerializer. Speed is moved into an
 * extensions block because GPX 1.1 has no speed element on points.
 */
package com.dranoria.gpx;

import androidx.annotation.NonNull;

import android.content.Context;

import com.dranoria.GpsResources;
import com.dranoria.io.AbstractSerializerFactory;
import com.dranoria.io.ContentType;
import com.dranoria.io.ExportFormat;
import com.dranoria.io.Exporter;

public class Gpx11Format extends GpxSerializer {

    public static final ExportFormat FORMAT = new AbstractSerializerFactory("gpx_11", ContentType.gpx, GpsResources.Strings.gpx_1_1_description, "GPX 1.1") {
        @NonNull
        @Override
        public Exporter createExporter(@NonNull Context context) {
            return new Gpx11Format();
        }
    };
    public static final String NAMESPACE = "http://www.topografix.com/GPX/1/1";
    public static final String VERSION = "1.1";

    public Gpx11Format() {
        super(NAMESPACE, VERSION );
    }

    @Override
    protected void writeSpeed(float speed) {
        // NaN marks a missing speed, so points without one get no extensions block at all.
        if ( !Float.isNaN( speed ) ) {
            // The extension element sits in its own namespace inside the standard extensions
            // element. The tags are closed in reverse order so the XML nests properly.
            openTag( GpxConstants.NS_GPX11, GpxConstants.TAG_EXTENSIONS);
            openTag(GpxConstants.NS_DRANORIA_EXT, GpxConstants.TAG_SPEED);
            writeText(String.valueOf(speed));
            closeTag(GpxConstants.NS_DRANORIA_EXT, GpxConstants.TAG_SPEED);
            closeTag( GpxConstants.NS_GPX11, GpxConstants.TAG_EXTENSIONS);
        }
    }
}
