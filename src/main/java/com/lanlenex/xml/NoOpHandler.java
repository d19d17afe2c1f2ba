/*
 * Handler that does nothing and leaves the parser where it is.
 */
package com.lanlenex.xml;

class NoOpHandler implements Handler2 {

    @Override
    public Object invoke(final XmlReader parser, final ParseFrame frame) throws XmlParserException {
        return null;
    }
}
