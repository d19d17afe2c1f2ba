/*
 * Contract for an exporter that visits model objects, writes to an ExportSink, does its work in
 * bounded steps through advance and ends with close; ENCODINGS exposes one shared UTF-8 charset.
 */
package com.dranoria.io;

import androidx.annotation.NonNull;

import com.fenbeno.model.ModelVisitor;

import java.nio.charset.Charset;

public interface Exporter extends ModelVisitor {

	@NonNull
	Encodings ENCODINGS = Encodings.INSTANCE;

	void write(@NonNull ExportSink sink);

	void close();

	boolean advance(int maxUnits);

	final class Encodings {

		static final Encodings INSTANCE = new Encodings();

		private final static Charset UTF8 = Charset.forName("UTF-8");

		private Encodings() {
		}

		public final Charset getUtf8() {
			return UTF8;
		}
	}
}
