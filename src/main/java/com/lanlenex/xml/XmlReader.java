/*
 * Drives a pull parser through a document and hands each event to the top frame of a stack of
 * target objects. parse pushes the root frame and loops on the parser's current event until
 * END_DOCUMENT, so each handler, or the default case, must move the parser on. Each push or pop
 * notifies a frame's mapping through the ENTITY_REF or IGNORABLE_WHITESPACE key.
 */
package com.lanlenex.xml;

import java.io.IOException;
import java.io.Reader;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlReader {
    /**
     * Stands in for a null target, because ParseFrame needs the target's class.
     */
    private static final Object NULL_OBJECT = new Object();

    private final MappingCache mapping = new MappingCache();
    private final Stack<ParseFrame> frames = new Stack<>();
    private final XmlPullParser parser;

    private static final String TAG = "XmlParser";
    private static final boolean DEBUG = false;

    public XmlReader(final XmlPullParser parser) throws XmlParserException {
        this.parser = parser;
    }

    /**
     * parseLoop stops before END_DOCUMENT reaches handleEvent, so this runs only when handleEvent
     * is called directly with that event.
     */
    private void handleEndDocument() throws XmlParserException {
        currentFrame().dispatchEvent(this, ParseToken.END_DOCUMENT);
    }

    private void handleEndTag() throws XmlParserException, XmlPullParserException, IOException {
        currentFrame().dispatch(this, ParseToken.END_TAG);
    }

    private void beforeEvent() throws XmlPullParserException {
    }

    private void handleStartDocument() throws XmlParserException {
        currentFrame().dispatchEvent(this, ParseToken.START_DOCUMENT);
    }

    /**
     * Attributes go to the frame that is current at the start tag, before the tag's own handler
     * runs and possibly pushes a new frame.
     */
    private void handleStartTag() throws XmlParserException, XmlPullParserException, IOException {
        final ParseFrame frame = currentFrame();
        frame.readAttributes(this);
        frame.dispatch(this, ParseToken.START_TAG);
    }

    private void handleText() throws XmlParserException {
        currentFrame().dispatchEvent(this, ParseToken.TEXT);
    }

    String getAttribute(final String ns, final String name) {
        return parser.getAttributeValue(ns, name);
    }


    /**
     * If createParser fails, the exception is built while parser is still null, so its message has
     * no position. The IllegalStateException for a parser without namespace processing is not
     * caught here.
     */
    public XmlReader(final Reader reader) throws XmlParserException {
        try {
            this.parser = XmlParsers.createParser();
            parser.setInput(reader);
        } catch (XmlPullParserException exception) {
            throw new XmlParserException(this, exception);
        }
    }

    public XmlPullParser getParser() {
        return parser;
    }

    boolean isStackEmpty() {
        return frames.isEmpty();
    }

    void advance() throws XmlParserException {
        try {
            parser.next();
        } catch (XmlPullParserException | IOException exception) {
            throw new XmlParserException(this, exception);
        }
    }

    /**
     * Text events arrive as XmlPullParser.TEXT (4) and are forwarded as ParseToken.TEXT (5).
     */
    public void handleEvent(final int eventType) throws XmlParserException {
        try {
            beforeEvent();
            switch(eventType) {
                case ParseToken.START_DOCUMENT:
                    handleStartDocument();
                    break;
                case ParseToken.START_TAG:
                    handleStartTag();
                    break;
                case XmlPullParser.TEXT:
                    handleText();
                    break;
                case ParseToken.END_TAG:
                    handleEndTag();
                    break;
                case ParseToken.END_DOCUMENT:
                    handleEndDocument();
                    break;
                default:
                    // Event codes with no case are stepped over here, because no handler would
                    // move the parser past them.
                    parser.next();
                    break;
            }
        } catch (XmlPullParserException | IllegalArgumentException | IOException exception) {
            throw new XmlParserException(this, exception);
        }
    }

    /**
     * A null receiver becomes the placeholder frame, and the push sends the root frame its own
     * push notification.
     */
    public void parse(final Object receiver) throws XmlParserException {
        pushFrame(receiver);
        parseLoop();
    }

    /**
     * Reads the current event without advancing, so progress depends on the handlers; if a handler
     * leaves the parser in place, the same event is dispatched again.
     */
    public void parseLoop() throws XmlParserException {
        try {
            for (;;) {
                final int eventType = parser.getEventType();
                if (eventType == ParseToken.END_DOCUMENT) {
                    break;
                }
                handleEvent(eventType);
            }
        } catch (XmlPullParserException exception) {
            throw new XmlParserException(this, exception);
        }
    }

    /**
     * Stack.peek throws EmptyStackException when no frame is open, for example once the root frame
     * has been popped.
     */
    ParseFrame currentFrame() {
        return frames.peek();
    }

    /**
     * Popping the root sends no notification, since there is no parent. Otherwise the parent's
     * mapping is looked up with the IGNORABLE_WHITESPACE key and the current tag's name, and its
     * handler receives the closed frame.
     */
    void popFrame() throws XmlParserException {
        final ParseFrame frame = frames.pop();
        if (frames.isEmpty()) {
            return;
        }
        final ParseFrame parent = currentFrame();
        parent.dispatchElement(this, ParseToken.IGNORABLE_WHITESPACE, frame);
    }

    void pushFrame(final Object _frame) throws XmlParserException {
        final Object frame = _frame == null ? NULL_OBJECT : _frame;
        final ParseFrame newFrame = new ParseFrame(frame, mapping);
        frames.push(newFrame);
        if (frames.isEmpty()) {
            return;
        }
        // This notification goes to the new frame itself, which is now on top, keyed by ENTITY_REF
        // and the current tag's name.
        currentFrame().dispatch(this, ParseToken.ENTITY_REF);
    }
}
