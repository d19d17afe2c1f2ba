/*
 * Opens a frame on a placeholder object, then steps the parser past the start tag.
 */
package com.lanlenex.xml;

class NullElementHandler implements Handler2 {
    /**
     * Must not be null, because pushFrame would swap a null for its own, different placeholder.
     */
    static final Object NULL_VALUE = new Object();

    @Override
    public Object invoke(final XmlReader parser, final ParseFrame frame) throws XmlParserException {
        parser.pushFrame(NULL_VALUE);
        parser.advance();
        return null;
    }
}
