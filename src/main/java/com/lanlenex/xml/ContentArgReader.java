/*
 * Collects an element's inner content as a string by rebuilding child tags by name and appending
 * text. It then leaves the parser on the element's own end tag and returns true to show the parser
 * moved. Attributes and namespace prefixes of child tags are not written out.
 */
package com.lanlenex.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ContentArgReader implements ArgReader {
    private final int index;

    public ContentArgReader(final int index) {
        this.index = index;
    }

    @Override
    public boolean read(final XmlReader reader, final ParseFrame frame, final Object[] args)
            throws XmlPullParserException, IOException {
        final StringBuilder builder = new StringBuilder();
        final XmlPullParser parser = reader.getParser();
        if (parser.getEventType() != ParseToken.START_TAG) {
            throw new XmlPullParserException(
                    "Expected start tag", parser, null);
        }
        // The closing tag is recognised by matching both this depth and this name, so a nested
        // child with the same name at a deeper level does not end the scan.
        final int depth = parser.getDepth();
        final String name =	parser.getName();
        boolean wasStartTag = false;
        while(true) {
            final int event = parser.next();
            switch (event) {
                case ParseToken.START_TAG: {
                    // An empty-element tag writes nothing here; the flag makes the END_TAG the
                    // parser reports next emit a single <name/>. Example: <p>Hi <b>x</b><br/></p>
                    // yields "Hi <b>x</b><br/>".
                    wasStartTag = parser.isEmptyElementTag();
                    if (!wasStartTag)  {
                        builder.append('<');
                        builder.append(parser.getName());
                        builder.append('>');
                    }
                    break;
                }
                case ParseToken.END_TAG: {
                    if (parser.getDepth() == depth && name.equals(parser.getName())) {
                        args[index] = builder.toString();
                        return true;
                    }
                    if (wasStartTag) {
                        builder.append('<');
                        builder.append(parser.getName());
                        builder.append("/>");
                        wasStartTag = false;
                    } else {
                        builder.append("</");
                        builder.append(parser.getName());
                        builder.append(">");
                    }
                    break;
                }
                // Text is added as the parser reports it, so entities are already resolved and are
                // not escaped again.
                case XmlPullParser.TEXT: {
                    builder.append(parser.getText());
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
