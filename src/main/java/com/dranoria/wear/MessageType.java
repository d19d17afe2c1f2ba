/*
 * Names a message by its path; each instance registers itself in Messages on creation, so
 * Messages.find can map an incoming path back to it for decoding.
 */
package com.dranoria.wear;

import com.google.android.gms.wearable.MessageEvent;

public final class MessageType<T> {

  private final String path;

  MessageType(String path) {
    this.path = path;
    Messages.add(this);
  }

  public MessageBuilder buildUpon() {
    return new MessageBuilder<>(this);
  }

  String getPath() {
    return path;
  }

  Message<T> decode(MessageEvent event) {
    return Message.<T>decode(this, event);
  }


  /* Object */

  @Override
  public String toString() {
    return "MessageType{" +
            path +
            '}';
  }
}
