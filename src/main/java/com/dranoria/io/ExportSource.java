package com.dranoria.io;

import androidx.annotation.NonNull;

import android.os.CancellationSignal;
import android.os.Parcelable;

/**
 * Export source of data.
 *
 */
public interface ExportSource extends Parcelable {

	/**
	 * @return the title
	 */
	@NonNull
	String getTitle();

	/**
	 * @return the text of the description
	 */
	@NonNull
	String getDescription();

	/**
	 * Performs the export operation.
	 *
	 * @param serializer the serializer
	 * @param signal     the cancellation signal
	 */
	void export(@NonNull Exporter serializer, @NonNull CancellationSignal signal);
}
