/*
 * Tests of XmlReader, which binds XML elements to annotated methods of a target object. Doc is the
 * target: its inner Places and Place classes receive elements by tag, attributes through method
 * parameters, and text through @Flatten parameters, while Place.done records each finished place.
 * The tests cover skipped elements, markup kept in flattened text, malformed input, and a parser
 * factory that cannot create a parser.
 */
package com.lanlenex.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class XmlBinderTest {

    /**
     * Collects results: places holds one "kind:name" entry per finished place, and notes holds
     * each note's flattened markup.
     */
    public static class Doc {
        final List<String> places = new ArrayList<>();
        final List<String> notes = new ArrayList<>();

        /**
         * Returns the same object, so binding continues on Doc itself.
         */
        @Nested
        public Doc getDocument() {
            return this;
        }

        @Tag("places")
        public class Places {
            @Tag("place")
            public Place newPlace(@Attribute("kind") String kind) {
                Place place = new Place();
                place.kind = kind;
                return place;
            }
        }

        public class Place {
            String kind;
            String name;

            @Tag("name")
            public void setName(@Flatten String name) {
                this.name = name;
            }

            /**
             * With flatten set, the note's inner markup is kept as text, as the second test shows.
             */
            @Tag("note")
            public void setNote(@Flatten(flatten = true) String note) {
                notes.add(note);
            }

            /**
             * Runs when a place element ends, after its name is set, so it can join kind and name.
             */
            @Node("place")
            public void done() {
                places.add(kind + ":" + name);
            }
        }
    }

    private static Doc read(String xml) throws Exception {
        XmlPullParser parser = XmlParsers.createParser();
        parser.setInput(new StringReader(xml));
        // Advances past the XML declaration to the root start tag before the parser is handed to
        // XmlReader.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        Doc doc = new Doc();
        new XmlReader(parser).parse(doc);
        return doc;
    }

    @Test
    public void bindsElementsAttributesAndText() throws Exception {
        // The unknown elements other and x are skipped along with their content, and &amp; is
        // decoded to &.
        Doc doc = read("<?xml version='1.0'?><places><place kind='tree'><name>Oak</name></place>"
                + "<other><name>skip</name></other>"
                + "<place kind='hut'><x>1</x><name>Hut &amp; co</name></place></places>");
        assertEquals(List.of("tree:Oak", "hut:Hut & co"), doc.places);
    }

    /** Flattened markup keeps its nesting when an empty element closes a nested one. */
    @Test
    public void flattenedMarkupKeepsNesting() throws Exception {
        // The empty br closes inside p without ending it, so the note keeps both levels.
        Doc doc = read("<places><place kind='hut'><note><p>Open<br/></p></note><name>Hut</name></place></places>");
        assertEquals(List.of("<p>Open<br/></p>"), doc.notes);
    }

    @Test
    public void malformedDocumentFails() {
        // name is closed by </place>, a mismatched end tag.
        assertThrows(XmlParserException.class, () -> read("<places><place kind='a'><name>x</place></places>"));
    }

    @Test
    public void parserThatCannotBeCreatedFails() {
        // Swaps the static factory for one whose methods throw; the finally block restores it so
        // other tests get a working parser.
        XmlProvider saved = XmlParsers.factory;
        XmlParsers.factory = new XmlProvider() {
            public XmlSerializer createSerializer() throws XmlPullParserException {
                throw new XmlPullParserException("no serializer");
            }

            public XmlPullParser createParser() throws XmlPullParserException {
                throw new XmlPullParserException("no parser");
            }
        };
        try {
            // Construction wraps the factory's XmlPullParserException into an XmlParserException.
            assertThrows(XmlParserException.class, () -> new XmlReader(new StringReader("<a/>")));
        } finally {
            XmlParsers.factory = saved;
        }
    }
}
