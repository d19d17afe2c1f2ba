/*
 * Exports a stream as a KMZ zip: the KML document goes into a doc.kml entry and each picture's
 * content into its own entry under files/. write opens the zip on the sink's output, opens doc.kml
 * and passes the parent serializer a sink built over the zip. advance drives the parent; when the
 * parent reports no more work at depth FILES_PHASE, the KML document is closed and its entry
 * finished. Pictures are written as placemarks in the write pass and copied as entries at
 * FILES_PHASE. close must then be called to finish the archive.
 */
package com.dranoria.kml;

import androidx.annotation.NonNull;

import android.content.Context;

import com.dranoria.GpsResources;
import com.dranoria.io.AbstractSerializerFactory;
import com.dranoria.io.ContentType;
import com.dranoria.io.DelegatingOutput;
import com.dranoria.io.ExportFormat;
import com.dranoria.io.ExportSink;
import com.dranoria.io.Exporter;
import com.dranoria.io.SerializationException;
import com.fenbeno.model.DomainModel;
import com.lanlenex.datastore.DataUnavailableException;
import com.lanlenex.util.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class KmzSerializer extends KmlSerializer {

	/**
	 * Visit depth at which picture files are copied; advance keeps returning true until depth
	 * passes it.
	 */
	private final static int FILES_PHASE = 2;

	public static final ExportFormat KMZ = new AbstractSerializerFactory(
			"kmz",
			ContentType.kmz,
			GpsResources.Strings.kmz_description,
			"KMZ") {

		@NonNull
		@Override
		public Exporter createExporter(@NonNull Context context) {
			return new KmzSerializer(context);
		}
	};

	private ZipOutputStream zip;

	public KmzSerializer(Context context) {
		super(context);
	}

	@Override
	public void visitMessage(DomainModel.Message message) {
		super.visitMessage(message);
	}

	@Override
	public void write(ExportSink sink) throws SerializationException {
		this.zip = new ZipOutputStream(sink.openOutput());
		final ZipEntry entry = new ZipEntry("doc.kml");
		try {
			zip.putNextEntry(entry);
		} catch (IOException ex) {
			throw new SerializationException(ex);
		}
		// The parent writes through this sink, built from the zip stream and the original sink,
		// while doc.kml is the open entry.
		final ExportSink z = new DelegatingOutput(zip, sink);
		super.write(z);
	}

	@Override
	public void close() throws SerializationException {
		try {
			// Closing the ZipOutputStream writes the archive's central directory and closes the
			// sink's output stream.
			zip.close();
		} catch (IOException ex) {
			throw new SerializationException(ex);
		}
	}

	@Override
	public boolean advance(int maxUnits) throws SerializationException {
		try {
			if (!super.advance(maxUnits)) {
				if (depth == FILES_PHASE) {
					// The KML document is closed before its entry, so doc.kml holds the complete
					// document.
					super.close();
					zip.closeEntry();
				}
			}
		} catch (IOException ex) {
			throw new SerializationException(ex);
		}
		return depth <= FILES_PHASE;
	}

	@Override
	public void visitPicture(DomainModel.Picture pic)
			throws DataUnavailableException {
		try {
			if (depth == MODE_WRITE) {
				final String balloon = pic.getDescription();
				final String path = getPicturePath(pic);
				// The balloon's img src uses the same relative path as the picture's zip entry, so
				// the KML points to the file inside the archive.
				writePlacemark(pic.getName(), balloon + "<img src=\"" + path + "\" />");
				writeCamera(pic);
				writeStyleReference(pic);
				if (pic.hasTime()) {
					writeTimeStampElement(pic.getTime());
				}
				writePoint(pic);
				closePlacemark();
			} else if (depth == FILES_PHASE) {
				final ZipEntry entry = new ZipEntry(getPicturePath(pic));
				zip.putNextEntry(entry);
				// Only the picture stream is closed here; the zip stays open for later entries.
				try (InputStream in = pic.getBlob().getContentAsStream()) {
					Streams.copy(in, zip);
				}
				zip.closeEntry();
			} else {
				// At any other depth the picture is handled as in plain KML export.
				super.visitPicture(pic);
			}
		} catch (IOException ex) {
			throw new SerializationException(ex);
		}
	}

	@Override
	public void visitStream(DomainModel.Stream stream)
			throws DataUnavailableException {
		super.visitStream(stream);
	}

	@Override
	public void visitNode(DomainModel.Node node) {
		super.visitNode(node);
	}

	/**
	 * Builds the entry path from the key id and the content subtype; a picture with id 42 and type
	 * image/jpeg maps to files/42.jpeg.
	 */
	protected String getPicturePath(DomainModel.Picture picture) {
		final ContentType contentType = ContentType.parse(picture.getContentType());
		return "files/" + picture.getKey().getId() + "." + contentType.getSubtype();
	}
}
