/*
 * Encodes a Rect under the name "r" as four ints in the order left, top, right, bottom. readRect
 * passes them to the Rect constructor in that same order.
 */
package com.dranoria.wear;

import android.graphics.Rect;

import com.lanlenex.util.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

final class SerializableRect extends SerializableContainer<Rect> {

    public SerializableRect() {
        super("r", Rect.class);
    }

    public Rect readRect(ObjectInputStream objectInputStream) throws IOException {
        // Java evaluates constructor arguments from left to right, so the four reads arrive as
        // left, top, right, bottom, matching writeRect.
        final Rect result = new Rect(
                objectInputStream.readInt(),
                objectInputStream.readInt(),
                objectInputStream.readInt(),
                objectInputStream.readInt());
        Logger.debug("Deserialized rect " + result);
        return result;
    }

    public void writeRect(ObjectOutputStream objectOutputStream, Rect value) throws IOException {
        objectOutputStream.writeInt(value.left);
        objectOutputStream.writeInt(value.top);
        objectOutputStream.writeInt(value.right);
        objectOutputStream.writeInt(value.bottom);
    }

    @Override
    public void write(ObjectOutputStream objectOutputStream, Rect object) throws IOException {
        writeRect(objectOutputStream, object);
    }

    @Override
    public Rect read(ObjectInputStream objectInputStream) throws IOException, MessageException {
        return readRect(objectInputStream);
    }
}
