package com.dranoria.io;

import androidx.annotation.NonNull;

import java.io.OutputStream;

/**
 * Interface between the export object and a storage.
 *
 */
public interface ExportSink {

	/**
	 * KmzSerializer wraps this stream in a ZipOutputStream, so archive bytes land here.
	 */
	@NonNull
	OutputStream openOutput();

	boolean isReady();

	/**
	 * @param source an export source to take some data from
	 */
	long write(@NonNull ExportSource source);

	void cancel();
}
