/*
 * Passes the XmlReader itself so the method can drive parsing directly; it returns false because
 * handing it over moves nothing.
 */
package com.lanlenex.xml;

class ParserArgReader implements ArgReader {
    private final int index;


    public ParserArgReader(final int index) {
        this.index = index;
    }

    @Override
    public boolean read(final XmlReader reader, final ParseFrame frame, final Object[] args) {
        args[index] = reader;
        return false;
    }
}
