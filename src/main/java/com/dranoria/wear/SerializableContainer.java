/*
 * Encodes values by type for wear messages. Each subclass constructor registers the new instance
 * in two static maps, one keyed by Java class and one by a short name. writeTyped writes the name
 * as UTF and then lets the container write its payload. readTyped reads the name back, looks up
 * the container and lets it read the rest, so both sides must keep that order. The static block
 * creates one container of each kind so that lookups work as soon as the class loads.
 */
package com.dranoria.wear;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An abstract container for all serialization/deserialization operations.
 *
 */
abstract class SerializableContainer<T> {
    /**
     * HashMap allows a null key, so the null container is found through this map when the class is
     * null.
     */
    private static final Map<Class, SerializableContainer> byType = new HashMap<Class, SerializableContainer>();

    private static final Map<String, SerializableContainer> byName = new HashMap<String, SerializableContainer>();

    private final String name;

    static {
        // Leave the following lines as they are, they have side effects
        new SerializableLocation();
        // Each constructor registers itself. A later registration for the same class or name
        // replaces the earlier one.
        new SerializableRect();
        new SerializableNull();
        new SerializableSerializable();
    }

    protected SerializableContainer(String name, Class<T> type) {
        this.name = name;
        byType.put(type, this);
        byName.put(name, this);
    }

    public static void writeTyped(ObjectOutputStream objectOutputStream, Object value, Class javaClass)
            throws MessageException, IOException {
        final SerializableContainer serializableContainer = byType.get(javaClass);
        if (serializableContainer == null) {
            throw new MessageException("Cannot serialize type " + javaClass);
        }
        // The name comes before the payload; readTyped relies on this order to pick the decoder.
        objectOutputStream.writeUTF(serializableContainer.name);
        //noinspection unchecked
        serializableContainer.write(objectOutputStream, value);
    }

    public static <T> T readTyped(ObjectInputStream objectInputStream) throws IOException, MessageException {
        final String name = objectInputStream.readUTF();
        SerializableContainer serializableContainer = byName.get(name);
        if (serializableContainer == null) {
            throw new MessageException("Cannot deserialize name " + name);
        }

        // Unchecked cast: if T does not match the decoded type, the ClassCastException shows up at
        // the caller.
        return (T) serializableContainer.read(objectInputStream);
    }

    public static void writeAny(ObjectOutputStream objectOutputStream, Object value) throws MessageException, IOException {
        // Serializable is tested first, so every Serializable value uses the "s" container. null
        // maps to the null class, and anything else uses its exact runtime class. Example: a
        // String is written as "s" followed by standard object serialization.
        writeTyped(objectOutputStream, value, value instanceof Serializable
                ? Serializable.class
                : value == null ? null : value.getClass());
    }

    abstract T read(ObjectInputStream objectInputStream) throws IOException, MessageException;

    abstract void write(ObjectOutputStream objectOutputStream, T value) throws IOException;
}
