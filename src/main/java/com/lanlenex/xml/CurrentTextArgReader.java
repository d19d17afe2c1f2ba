/*
 * Passes the text of the parser's current event to its parameter slot without moving the parser;
 * TextBodyMethod puts it in the final slot.
 */
package com.lanlenex.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class CurrentTextArgReader implements ArgReader {
    private final int index;

    public CurrentTextArgReader(final int index) {
        this.index = index;
    }

    @Override
    public boolean read(final XmlReader reader, final ParseFrame frame, Object[] args)
            throws XmlPullParserException, IOException {
        args[index] = reader.getParser().getText();
        return false;
    }
}
