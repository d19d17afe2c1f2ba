package com.dranoria.io;

import I3.k_2;

import java.io.OutputStream;

/**
 * Interface between the export object and a storage.
 *
 */
public interface ExportSink {

	/**
	 * KmzSerializer wraps this stream in a ZipOutputStream, so archive bytes land here.
	 */
	@k_2
	OutputStream openOutput();

	boolean isReady();

	/**
	 * @param source an export source to take some data from
	 */
	long write(@k_2 ExportSource source);

	void cancel();
}
