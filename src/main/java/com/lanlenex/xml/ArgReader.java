/*
 * Fills one slot of a call's argument array; returns true when the reader itself moved the parser.
 */
package com.lanlenex.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

interface ArgReader {
    boolean read(final XmlReader helper, final ParseFrame frame, final Object[] args)
            throws XmlPullParserException, IOException;
}
