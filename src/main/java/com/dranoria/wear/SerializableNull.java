/*
 * Registers under the name "null" with a null class key, so writeAny(null) writes only the name.
 * Reading it returns null and consumes no further bytes.
 */
package com.dranoria.wear;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

final class SerializableNull extends SerializableContainer<Object> {

    public SerializableNull() {
        super("null", null);
    }

    @Override
    public Object read(ObjectInputStream objectInputStream) {
        return null;
    }

    @Override
    public void write(ObjectOutputStream objectOutputStream, Object value) throws IOException {
        // Just don't write anything to the stream
    }
}
