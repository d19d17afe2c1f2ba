/*
 * Collects fields for one message of a given type; build wraps them in a Message, and send builds
 * and sends it through a MessageClient in one step.
 */
package com.dranoria.wear;

import java.util.HashMap;

public final class MessageBuilder<T> {
  private final HashMap<String, Object> values = new HashMap<>();
  private final MessageType message;


  MessageBuilder(MessageType messageType) {
    this.message = messageType;
  }

  public MessageBuilder<T> setContent(T content) {
    values.put(Messages.CONTENT, content);
    return this;
  }

  public MessageBuilder<T> put(String key, Object value) {
    values.put(key, value);
    return this;
  }

  public Message<T> build() {
    return new Message<>(message, values);
  }

  public void send(MessageClient client) {
    build().send(client);
  }

}
