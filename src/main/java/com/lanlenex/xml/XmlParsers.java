/*
 * Central source of pull parsers and serializers, plus a check that picks a stream's encoding from
 * its first bytes. Both parsers and serializers come from one XmlProvider, which is loaded lazily
 * unless assigned beforehand. A parser is refused unless namespace processing is on.
 */
package com.lanlenex.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class XmlParsers {
    private XmlParsers() {
    }

    /**
     * May be set before first use to choose the provider; while it is still null, the first create
     * call fills it from XmlFactory.getInstance.
     */
    public static volatile XmlProvider factory;

    /**
     * Factory method for creating pre-configured XML pull parsers.
     *
     * @return configured XML pull parser
     */
    public static XmlPullParser createParser() throws XmlPullParserException {
        final XmlPullParser parser = loadFactory().createParser();
        // Namespace processing is required because handler lookups key on each tag's namespace as
        // well as its name.
        if (!parser.getFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES)) {
            throw new IllegalStateException("XML pull parser must have namespace-aware feature");
        }
        return parser;
    }

    public static XmlSerializer createSerializer() {
        try {
            return loadFactory().createSerializer();
        } catch (final XmlPullParserException exception) {
            throw new IllegalArgumentException(exception);
        }
    }

    /**
     * The stream must support mark and reset. Up to four bytes are read and the stream is reset in
     * finally, so the caller still has the signature bytes and must skip getOffset of them itself.
     * Returns null when no entry matches.
     */
    static public EncodingSignature detectEncoding(final InputStream input) throws IOException {
        input.mark(10);
        final byte[] b = new byte[4];
        input.read(b);
        try {
            for (int i = 0; i < SIGNATURES.length; i++) {
                final EncodingSignature encoding = SIGNATURES[i];
                if (encoding.matches(b)) {
                    return encoding;
                }
            }
            return null;
        } finally {
            input.reset();
        }
    }

    private static XmlProvider loadFactory() throws XmlPullParserException {
        if (factory == null) {
            factory = XmlFactory.getInstance();
        }
        return factory;
    }

    /**
     * One table entry: an encoding name, the number of bytes to skip, and the byte pattern to
     * match at the start of input.
     */
    public static class EncodingSignature {
        private final String name;
        private final int offset;
        private final byte[] signature;

        EncodingSignature(final String name, final int offset, final byte... signature) {
            this.name = name;
            this.offset = offset;
            this.signature = signature;
        }

        /**
         * Bytes to skip after a match: for example, 3 for the three-byte UTF-8 entry and 0 for the
         * entries with four bytes.
         */
        public int getOffset() {
            return offset;
        }

        public String getName() {
            return name;
        }

        /**
         * Compares only as many leading bytes as the signature has, so b needs at least that many;
         * detectEncoding always passes four.
         */
        public boolean matches(final byte[] b) {
            for (int i = 0; i < signature.length; i++) {
                if (signature[i] != b[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The first match wins. The UTF-32LE entry begins with the same two bytes as UTF-16LE, so it
     * has to come before it.
     */
    private static final EncodingSignature[] SIGNATURES = {
            new EncodingSignature("UTF_32BE", 4, (byte) 0x00, (byte) 0x00, (byte) 0xFE, (byte) 0xFF),
            new EncodingSignature("UTF_32LE", 4, (byte) 0xFF, (byte) 0xFE, (byte) 0x00, (byte) 0x00),
            new EncodingSignature("UTF-16BE", 2, (byte) 0xFE, (byte) 0xFF),
            new EncodingSignature("UTF-16LE", 2, (byte) 0xFF, (byte) 0xFE),
            new EncodingSignature("UTF-8", 3, (byte) 0xEF, (byte) 0xBB, (byte) 0xBF),
            new EncodingSignature("UTF-8", 0, (byte) 0x3C, (byte) 0x3F, (byte) 0x78, (byte) 0x6D),
            new EncodingSignature("UTF-16BE", 0, (byte) 0x00, (byte) 0x3C, (byte) 0x00, (byte) 0x3F),
            new EncodingSignature("UTF-16LE", 0, (byte) 0x3C, (byte) 0x00, (byte) 0x3F, (byte) 0x00),
            new EncodingSignature("EBCDIC", 0, (byte) 0x4C, (byte) 0x6F, (byte) 0xA7, (byte) 0x94),
    };
}
