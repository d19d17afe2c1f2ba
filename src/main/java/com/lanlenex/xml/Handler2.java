/*
 * One action for a parsed event, run against its frame; the shared instances below serve the
 * common cases.
 */
package com.lanlenex.xml;

interface Handler2 {
    Handler2 ROOT = new NullBinder();
    Handler2 NOOP = new NoOpHandler();
    Handler2 NULL_ELEMENT = new NullElementHandler();
    Handler2 END_ELEMENT = new EndElementHandler();
    Object invoke(final XmlReader parser, final ParseFrame frame)
            throws XmlParserException;
}
