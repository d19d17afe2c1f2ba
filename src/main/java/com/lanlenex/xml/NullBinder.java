/*
 * Handler that consumes the current event by advancing the reader and produces no value.
 */
package com.lanlenex.xml;

 class NullBinder implements Handler2 {
    /**
     * Creates a new {@link NullBinder}.
     */
    public NullBinder() {
        super();
    }

    @Override
    public Object invoke(final XmlReader reader, final ParseFrame frame)
            throws XmlParserException {
        reader.advance();
        return null;
    }

}
