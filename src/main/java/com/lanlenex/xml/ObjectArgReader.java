/*
 * Passes the current frame's target to its parameter slot and never moves the parser.
 */
package com.lanlenex.xml;

class ObjectArgReader implements ArgReader {
    private final int index;


    public ObjectArgReader(final int index) {
        this.index = index;
    }

    @Override
    public boolean read(final XmlReader reader, final ParseFrame frame, final Object[] args) {
        args[index] = frame.getTarget();
        return false;
    }
}
