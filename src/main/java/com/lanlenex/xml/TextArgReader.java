/*
 * Reads the element's text with nextText, which per XmlPullParser leaves the parser on the end tag
 * and rejects child elements; for that reason it returns true.
 */
package com.lanlenex.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class TextArgReader implements ArgReader {
    private final int index;

    public TextArgReader(final int index) {
        this.index = index;
    }

    @Override
    public boolean read(final XmlReader reader, final ParseFrame frame, final Object[] args)
            throws XmlPullParserException, IOException {
        args[index] = reader.getParser().nextText();
        return true;
    }
}
