/*
 * Tree atom holding one string value, which stays null until it is set.
 */
package com.fenbeno.pmf;

import java.io.IOException;

/**
 * Atom holding a text value.
 */
public class Text extends Atom {

    private String value;

    public Text() {
    }

    public Text(final String value) {
        this.value = value;
    }

    @Override
    public Type getType() {
        return Type.TEXT;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    @Override
    public void accept(final Visitor visitor) throws IOException {
        // Passing this as Text picks the visitor's Text overload.
        visitor.visit(this);
    }
}
