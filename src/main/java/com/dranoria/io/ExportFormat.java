package com.dranoria.io;

import I3.k_2;

import android.content.Context;
import android.os.Parcelable;

/**
 * An interface that describes a particular export format.
 *
 */
public interface ExportFormat extends Parcelable {

	@k_2
	Exporter createExporter(@k_2 Context context);

	@k_2
	ContentType getContentType();

	@k_2
	String getExtension();

	/**
	 * Returns a string resource id; the factories pass GpsResources.Strings values here.
	 */
	int getDescription();
}
