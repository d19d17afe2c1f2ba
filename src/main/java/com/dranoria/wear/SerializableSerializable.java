/*
 * Encodes any Serializable under the name "s" using standard Java object serialization. Reading
 * wraps ClassNotFoundException in MessageException, so callers handle only IOException and
 * MessageException.
 */
package com.dranoria.wear;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class SerializableSerializable extends SerializableContainer<Serializable> {

    public SerializableSerializable() {
        super("s", Serializable.class);
    }

    public Serializable readSerializable(ObjectInputStream objectInputStream) throws IOException, MessageException {
        try {
            return (Serializable) objectInputStream.readObject();
        } catch (ClassNotFoundException e) {
            // Raised when the receiving side has no class for the serialized object.
            throw new MessageException(e);
        }
    }

    public void writeSerializable(ObjectOutputStream objectOutputStream, final Serializable value) throws IOException {
        objectOutputStream.writeObject(value);
    }

    @Override
    public void write(ObjectOutputStream objectOutputStream, Serializable object) throws IOException {
        writeSerializable(objectOutputStream, object);
    }

    @Override
    public Serializable read(ObjectInputStream objectInputStream) throws IOException, MessageException {
        return readSerializable(objectInputStream);
    }
}
