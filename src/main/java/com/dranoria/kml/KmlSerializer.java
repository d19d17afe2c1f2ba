/*
 * Exports streams as KML with the extension namespace bound to its prefix. Each track becomes a
 * placemark holding an extension track element that lists every node timestamp first and then
 * every node position, reading the same cursor twice. GOOGLE_EARTH is the export format that
 * creates this serializer, and KmzSerializer extends it.
 */
package com.dranoria.kml;

import android.content.Context;
import android.database.Cursor;

import com.dranoria.DatastoreManager;
import com.dranoria.GpsResources;
import com.dranoria.io.AbstractSerializerFactory;
import com.dranoria.io.ContentType;
import com.dranoria.io.ExportFormat;
import com.dranoria.io.Exporter;
import com.dranoria.io.SerializationException;
import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DataUnavailableException;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class KmlSerializer extends KmlSerializer2 {

	public static final ExportFormat GOOGLE_EARTH = new AbstractSerializerFactory(
			"kml_ge",
			ContentType.kml,
			GpsResources.Strings.kml_ge_description,
			"KML (Google Earth)"
	) {
		@Override
		public Exporter createExporter(Context context) {
			return new KmlSerializer(context);
		}
	};

	public KmlSerializer(Context context) {
		super(context);
	}

	@Override
	public void writeTrackContent(DomainModel.Stream stream, String nodeKey, String styleUrl)
			throws IOException, DataUnavailableException {
		try (Cursor nodes = stream.elements(nodeKey)) {
			writePlacemark(KmlConstants.TRACK, describeTrack(stream, nodeKey));
			writeStyleUrl(styleUrl);
			writeGxTrack(stream, nodeKey);
			closePlacemark();
		}
	}

	public void closeTrack() throws IOException {
		closeTag(KmlConstants.KML22_NS_EXTENSIONS, KmlConstants.TRACK);
	}

	@Override
	protected XmlSerializer createSerializer() {
		// The prefix must be bound on the fresh serializer before any element is written; any
		// failure here is rethrown unchecked.
		final XmlSerializer s = super.createSerializer();
		try {
			s.setPrefix(KmlConstants.KML_EXTENSION_PREFIX, KmlConstants.KML22_NS_EXTENSIONS);
		} catch (IllegalArgumentException | IllegalStateException | IOException ex) {
			throw new SerializationException(ex);
		}
		return s;
	}

	public void openTrack() throws IOException {
		openTag(KmlConstants.KML22_NS_EXTENSIONS, KmlConstants.TRACK);
	}

	public void writeGxTrack(DomainModel.Stream stream, String nodeKey) throws IOException, DataUnavailableException {
		try (Cursor nodes = stream.elements(nodeKey)) {
			openTrack();
			{
				// Every track written here uses absolute altitudes.
				writeAltitudeMode(KmlConstants.ABSOLUTE);
				// An empty cursor makes moveToFirst return false, so an empty track holds only its
				// altitude mode.
				if (nodes.moveToFirst()) {
					do {
						// Each row becomes a Node only to read its time; the second pass reads
						// positions straight from the cursor.
						DomainModel.Node node = DatastoreManager.requireDatastore().toEntity(nodes);
						writeWhen(node.getTime());
					} while (nodes.moveToNext());
				}
				// The second pass rewinds the cursor, so the nth position lines up with the nth
				// when element written above.
				if (nodes.moveToFirst()) {
					do {
						writePosition(KmlSerializer2.readPosition(nodes));
					} while (nodes.moveToNext());
				}
			}
			closeTrack();
		}
	}
}
