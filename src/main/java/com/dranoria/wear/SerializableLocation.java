/*
 * Encodes a Location under the name "l". The fields follow in a fixed order: provider as UTF, time
 * as a long, then latitude, longitude and altitude as doubles. Speed, bearing and accuracy follow,
 * each as a presence flag and a float. readLocation reads the same fields in the same order, so a
 * change to either method must be made in both.
 */
package com.dranoria.wear;

import android.location.Location;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

final class SerializableLocation extends SerializableContainer<Location> {

    public SerializableLocation() {
        super("l", Location.class);
    }

    private void writeOptionalFloat(ObjectOutputStream objectOutputStream, boolean hasValue, final float value)
            throws IOException {
        // The float is written even when the flag is false, so every optional field takes the same
        // space and the reader always knows what follows.
        objectOutputStream.writeBoolean(hasValue);
        objectOutputStream.writeFloat(value);
    }

    private boolean readFlag(ObjectInputStream objectInputStream)
            throws IOException {
        boolean result;
        // When the flag is true the float stays in the stream for the caller to read. When it is
        // false this method reads and discards the float, so the next field lines up.
        if (objectInputStream.readBoolean()) {
            result = true;
        } else {
            objectInputStream.readFloat();
            result = false;
        }
        return result;
    }

    public void writeLocation(ObjectOutputStream objectOutputStream, Location value) throws IOException {
        // writeUTF throws NullPointerException for a null string, so a location without a provider
        // cannot be encoded.
        objectOutputStream.writeUTF(value.getProvider());
        objectOutputStream.writeLong(value.getTime());
        objectOutputStream.writeDouble(value.getLatitude());
        objectOutputStream.writeDouble(value.getLongitude());
        objectOutputStream.writeDouble(value.getAltitude());
        writeOptionalFloat(objectOutputStream, value.hasSpeed(), value.getSpeed());
        writeOptionalFloat(objectOutputStream, value.hasBearing(), value.getBearing());
        writeOptionalFloat(objectOutputStream, value.hasAccuracy(), value.getAccuracy());
    }

    public Location readLocation(ObjectInputStream objectInputStream) throws IOException {
        // The empty provider is a placeholder; the next line replaces it with the one from the
        // stream.
        final Location result = new Location("");
        result.setProvider(objectInputStream.readUTF());
        result.setTime(objectInputStream.readLong());
        result.setLatitude(objectInputStream.readDouble());
        result.setLongitude(objectInputStream.readDouble());
        result.setAltitude(objectInputStream.readDouble());
        // Example: a location without speed is written as false plus a float. readFlag skips that
        // float, so the result has no speed set.
        if (readFlag(objectInputStream)) {
            result.setSpeed(objectInputStream.readFloat());
        }
        if (readFlag(objectInputStream)) {
            result.setBearing(objectInputStream.readFloat());
        }
        if (readFlag(objectInputStream)) {
            result.setAccuracy(objectInputStream.readFloat());
        }
        return result;
    }

    @Override
    public void write(ObjectOutputStream objectOutputStream, Location object) throws IOException {
        writeLocation(objectOutputStream, object);
    }

    @Override
    public Location read(ObjectInputStream objectInputStream) throws IOException, MessageException {
        return readLocation(objectInputStream);
    }

}
