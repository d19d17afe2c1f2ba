package com.dranoria.io;

import androidx.annotation.NonNull;

import android.content.Context;
import android.os.Parcelable;

/**
 * An interface that describes a particular export format.
 *
 */
public interface ExportFormat extends Parcelable {

	@NonNull
	Exporter createExporter(@NonNull Context context);

	@NonNull
	ContentType getContentType();

	@NonNull
	String getExtension();

	/**
	 * Returns a string resource id; the factories pass GpsResources.Strings values here.
	 */
	int getDescription();
}
