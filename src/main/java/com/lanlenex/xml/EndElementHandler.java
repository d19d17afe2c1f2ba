/*
 * Closes the current frame, which notifies its parent, then moves the parser past the end tag.
 */
package com.lanlenex.xml;

class EndElementHandler implements Handler2 {

    @Override
    public Object invoke(final XmlReader parser, final ParseFrame frame)
            throws XmlParserException {
        parser.popFrame();
        parser.advance();
        return null;
    }
}
