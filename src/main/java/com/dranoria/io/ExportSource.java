package com.dranoria.io;

import I3.k_2;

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
	@k_2
	String getTitle();

	/**
	 * @return the text of the description
	 */
	@k_2
	String getDescription();

	/**
	 * Performs the export operation.
	 *
	 * @param serializer the serializer
	 * @param signal     the cancellation signal
	 */
	void export(@k_2 Exporter serializer, @k_2 CancellationSignal signal);
}
