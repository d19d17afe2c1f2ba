/*
 * Imports one XML document into the datastore as a stream. The input's header is checked for an
 * encoding signature, a pull parser is built over a reader in that encoding, and parsing stops at
 * the first start tag. If the subclass's isRootElement accepts that tag, the subclass's
 * createResult object receives the document inside a datastore transaction, filling a new stream
 * named after the source or the preset stream, and the result carries the stream's intent.
 * Otherwise the result is TRY_OTHER, so another deserializer can be tried. The protected fields
 * are set during deserialize, before createResult is called, and subclasses may read them.
 */
package com.dranoria.io;

import com.dranoria.DatastoreManager;
import com.dranoria.DranoRia;
import com.dranoria.GpsResources;
import com.dranoria.waypoints.SpeedTracker;
import com.fenbeno.model.DomainModel;
import com.fenbeno.model.StreamSupport;
import com.fenbeno.model.Style;
import com.lanlenex.datastore.Datastore;
import com.lanlenex.datastore.Transaction;
import com.lanlenex.util.ProgressInputStream;
import com.lanlenex.xml.XmlParsers;
import com.lanlenex.xml.XmlReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

public abstract class XmlDeserializer extends Deserializer {

	protected Datastore datastore;

	protected ProgressInputStream input;

	protected Style.StyleEditor styleTransaction;

	protected DomainModel.Stream stream;

	protected final DomainModel.Stream presetStream;

	protected SpeedTracker session;

	private static InputStreamReader createReader(
			InputStream inputStream,
			String encoding) throws UnsupportedEncodingException {
		// With no encoding name the reader uses the platform default charset.
		if (encoding == null) {
			return new InputStreamReader(inputStream);
		} else {
			return new InputStreamReader(inputStream, encoding);
		}
	}

	public XmlDeserializer(DomainModel.Stream presetStream) {
		this.presetStream = presetStream;
	}

	@Override
	public DeserializeResult deserialize(SpeedTracker session, ProgressInputStream input,
							   ContentSource source) throws Exception {
		this.session = session;
		this.input = input;
		final XmlParsers.EncodingSignature signature = XmlParsers.detectEncoding(input);
		// A missing signature is not an error here; the bad_header message goes back with
		// TRY_OTHER.
		if (signature == null) {
			String error = session.getContext().getString(GpsResources.Strings.bad_header);
			return new DeserializeResult(ResultCode.TRY_OTHER, null, error);
		}
		input.mark(16 * 1024);
		// Skipping the signature's offset makes the reader start after the signature bytes rather
		// than decode them as text.
		input.skip(signature.getOffset());
		InputStreamReader inputReader = createReader(input, signature.getName());
		final XmlPullParser parser = XmlParsers.createParser();
		parser.setInput(inputReader);
		return parseStream(parser, source);
	}

	private DeserializeResult parseStream(XmlPullParser parser, ContentSource source)
			throws Exception {
		datastore = DatastoreManager.requireDatastore();
		for (int type; (type = parser.next()) != XmlPullParser.END_DOCUMENT;) {
			switch (type) {
				case XmlPullParser.START_TAG:
					if (isRootElement(parser)) {
						final XmlReader xmlReader = new XmlReader(parser);
						// A null presetStream means each import creates a fresh stream; a preset
						// one is filled in place and keeps its own name.
						if (presetStream == null) {
							stream = StreamSupport.newStream(datastore);
							stream.setName(source.getName());
						} else {
							stream = presetStream;
						}
						// acquireLock is a hook that runs once per import, before the transaction
						// begins; the default reports input progress to the session.
						acquireLock();
						final Transaction tx = datastore.beginTransaction();
						try {
							try {
								// styleTransaction is assigned before parsing so the result object
								// can record style edits; it is committed in the finally even when
								// parsing throws.
								styleTransaction = stream.getStyleObj().edit();
								xmlReader.parse(createResult());
							} finally {
								styleTransaction.commit();
							}
							stream.save();
							tx.commit();
						} finally {
							// The rollback sits in a finally, so it also runs after a successful
							// commit; if parsing or saving throws, commit is never reached and the
							// exception propagates.
							tx.rollback();
						}
						return new DeserializeResult(ResultCode.SUCCESS, stream.getIntent(DranoRia.getInstance()));
					}
					// Only the first start tag is checked for the root element
					return new DeserializeResult(ResultCode.TRY_OTHER);
			}
		}
		// Reached only when the document ends before any start tag.
		return new DeserializeResult(ResultCode.TRY_OTHER);
	}

	protected abstract boolean isRootElement(XmlPullParser parser);

	protected abstract Object createResult();

	protected void acquireLock() {
		session.update(input.getProgress(), 10 * 1000);
	}
}
