/*
 * An Atom with no properties of its own; accept calls the visitor's Folder overload.
 */
package com.fenbeno.pmf;

import java.io.IOException;

public class Folder extends Atom {

    public Type getType() {
        return Type.FOLDER;
    }

    public void accept(final Visitor visitor) throws IOException {
        visitor.visit(this);
    }

}
