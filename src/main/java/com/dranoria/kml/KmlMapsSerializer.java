/*
 * Exporter that writes each track as a placemark holding a plain line string instead of the timed
 * extension track that KmlSerializer writes; GOOGLE_MAPS is the export format that builds it.
 */
package com.dranoria.kml;

import androidx.annotation.NonNull;

import android.content.Context;
import android.database.Cursor;

import com.dranoria.GpsResources;
import com.dranoria.io.AbstractSerializerFactory;
import com.dranoria.io.ContentType;
import com.dranoria.io.ExportFormat;
import com.dranoria.io.Exporter;
import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DataUnavailableException;

import java.io.IOException;

public class KmlMapsSerializer extends KmlSerializer2 {

	/**
	 * Factory keyed kml_gm for the kml content type; each createExporter call returns a new
	 * serializer for the given context.
	 */
	public static final ExportFormat GOOGLE_MAPS = new AbstractSerializerFactory(
			"kml_gm",
			ContentType.kml,
			GpsResources.Strings.kml_gm_description,
			"KML (Google Maps)") {

		@NonNull
		@Override
		public Exporter createExporter(@NonNull Context context) {
			return new KmlMapsSerializer(context);
		}
	};

	public KmlMapsSerializer(Context context) {
		super(context);
	}

	@Override
	public void writeTrackContent(final DomainModel.Stream stream, final String nodeKey, String styleUrl)
			throws IOException, DataUnavailableException {
		try (Cursor nodes = stream.elements(nodeKey)) {
			// The placemark is opened, given its style reference and geometry, then closed, in the
			// order the elements appear inside it.
			writePlacemark(KmlConstants.TRACK, describeTrack(stream, nodeKey));
			writeStyleUrl(styleUrl);
			writeLineString(stream, nodeKey);
			closePlacemark();
		}
	}

}
