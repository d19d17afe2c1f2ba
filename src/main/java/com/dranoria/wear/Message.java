/*
 * A typed message: a MessageType, which gives the wire path, plus named fields, with the main
 * payload under Messages.CONTENT. getEncoded and decode are inverses. The format is an int field
 * count, then for each field a UTF name and a value written by SerializableContainer. A message
 * with no fields encodes as zero bytes, and zero bytes decode back to an empty message.
 */
package com.dranoria.wear;

import com.google.android.gms.wearable.MessageEvent;
import com.lanlenex.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class Message<T> {

  private static final byte[] EMPTY = {};

  private final MessageType<T> messageType;
  private final Map<String, Object> values;

  Message(MessageType<T> messageType, Map<String, Object> values) {
    this.messageType = messageType;
    this.values = values;
  }

  String getPath() {
    return messageType.getPath();
  }

  /**
   * Compares by identity; decode is given the instance registered in Messages, so checks against
   * the Messages constants match.
   */
  public boolean is(MessageType messageType) {
    return messageType == this.messageType;
  }

  public T getContent() {
    return (T) values.get(Messages.CONTENT);
  }

  public Object get(String name) {
    return values.get(name);
  }

  public String getString(String name) {
    return (String) values.get(name);
  }

  /**
   * A present value must be a Boolean or this throws ClassCastException; an absent or null value
   * yields defaultValue.
   */
  public boolean getBoolean(String name, boolean defaultValue) {
    Object value = get(name);
    return value != null ? (Boolean) value : defaultValue;
  }

  byte[] getEncoded() throws IOException, MessageException {
    if (values.isEmpty()) {
      return EMPTY;
    } else {
      ByteArrayOutputStream bas = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(bas);
      oos.writeInt(values.size());
      for (Map.Entry<String, Object> entry : values.entrySet()) {
        oos.writeUTF(entry.getKey());
        SerializableContainer.writeAny(oos, entry.getValue());
      }

      // Closing flushes the object stream's buffered data into bas, so toByteArray must come after
      // it or the output is cut short.
      oos.close();
      bas.close();

      return bas.toByteArray();
    }
  }

  public static <T> Message<T> decode(MessageType messageType, MessageEvent event) {
    byte[] data = event.getData();
    Logger.d("Decoding " + data.length + " bytes of data");
    try {
      if (data.length != 0) {
        ByteArrayInputStream bas = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bas);
        int count = ois.readInt();
        // The count read first sizes the map and bounds the loop; fields come back in the order
        // getEncoded wrote them.
        Map<String, Object> values = new HashMap<>(count);
        Logger.d("Decoding " + count + " message fields");
        while (count-- > 0) {
          String name = ois.readUTF();
          Object value = SerializableContainer.readTyped(ois);
          values.put(name, value);
          Logger.d("Added field " + name + "=" + value);
        }
        return new Message<T>(messageType, values);
      } else {
        return new Message<T>(messageType, new HashMap<String, Object>());
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    } catch (MessageException e) {
      throw new RuntimeException(e);
    }

  }

  /* API */

  public void send(MessageClient client) {
    client.sendMessage(this);
  }

  /* Object */

  @Override
  public String toString() {
    return "Message{" +
            "type=" + messageType +
            '}';
  }
}
