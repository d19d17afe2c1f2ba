/*
 * Pairs one target object with the handler mapping for its class and routes parser events to it.
 * Attributes and document-level events use exact lookups, while element events look up the current
 * tag's namespace and name.
 */
package com.lanlenex.xml;

import org.xmlpull.v1.XmlPullParser;

class ParseFrame {
    private static final String EMPTY = "";

    private final Object target;
    private final ClassMapping handler;

    /**
     * The mapping is chosen by the target's runtime class, so the target must not be null;
     * XmlReader.pushFrame substitutes a placeholder for null.
     */
    public ParseFrame(final Object target, final MappingCache mapper) {
        this.target = target;
        this.handler = mapper.getMapping(target.getClass());
    }

    public Object getTarget() {
        return target;
    }

    void readAttributes(final XmlReader parser) throws XmlParserException {
        final XmlPullParser impl = parser.getParser();
        // Attributes with no exact handler are skipped without error.
        for (int i = 0; i < impl.getAttributeCount(); i++) {
            final String name = impl.getAttributeName(i);
            final String ns = impl.getAttributeNamespace(i);
            final Handler2 attrBinder = handler.lookupExact(
                    ParseToken.ATTRIBUTE, ns, name);
            if (null != attrBinder) {
                attrBinder.invoke(parser, this);
            }
        }
    }

    public void dispatchEvent(final XmlReader xmlReader, final int eventType) throws XmlParserException {
        // The result is invoked without a null check, so the mapping has to supply a handler for
        // every event sent here.
        final Handler2 handler = this.handler.lookupExact(eventType, EMPTY, EMPTY);
        handler.invoke(xmlReader, this);
    }

    void dispatch(final XmlReader helper, final int eventType) throws XmlParserException {
        dispatchElement(helper, eventType, this);
    }

    /**
     * Looks up the handler in this frame's mapping but runs it on frame, which lets a parent react
     * to a child frame being closed.
     */
    void dispatchElement(final XmlReader reader, final int eventType, final ParseFrame frame)
            throws XmlParserException {
        final XmlPullParser impl = reader.getParser();
        final String ns = impl.getNamespace();
        final String name = impl.getName();
        final Handler2 handler = this.handler.lookup(eventType, ns, name);
        if (null != handler) {
            handler.invoke(reader, frame);
        }
    }
}
