/*
 * Pluggable source of parsers and serializers. Implementations must not return null, and
 * XmlParsers rejects parsers without namespace processing.
 */
package com.lanlenex.xml;

import androidx.annotation.NonNull;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface XmlProvider {
    @NonNull
    XmlSerializer createSerializer() throws XmlPullParserException;
    @NonNull
    XmlPullParser createParser() throws XmlPullParserException;
}
