package com.lanlenex.xml;

/**
 * An XML parsing exception whose message is prefixed with the XML pull parser
 * position at the time it was created.
 */
public class XmlParserException extends Exception {
    private static final long serialVersionUID = -7333276860727834975L;

    /**
     * The position is captured at construction, so create it before moving the parser. A null
     * cause message appears as "null". A reader whose parser could not be created gives no
     * position.
     */
    public XmlParserException(final XmlReader reader, final Throwable cause) {
        super((reader.getParser() == null ? "" : reader.getParser().getPositionDescription() + ": ") +
                cause.getMessage(), cause);
    }

    public XmlParserException(final XmlReader reader, final String error) {
        super(reader.getParser().getPositionDescription() + ": " + error);
    }
}
