/*
 * Supplies an attribute of the current start tag, looked up by namespace and name, to its
 * parameter slot. It never moves the parser, so it returns false; an absent attribute yields null,
 * as XmlPullParser.getAttributeValue does.
 */
package com.lanlenex.xml;

class AttributeArgReader implements ArgReader {
    private final int index;
    private final String namespace;
    private final String name;

    public AttributeArgReader(final int index, final String namespace,
            final String name) {
        this.index = index;
        this.namespace = namespace;
        this.name = name;
    }

    @Override
    public boolean read(final XmlReader reader, final ParseFrame frame, final Object[] args) {
        args[index] = reader.getAttribute(namespace, name);
        return false;
    }
}
