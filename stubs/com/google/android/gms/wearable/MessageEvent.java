// Plain stand-in for the Wear message layer: one message carried between the phone and watch
// sides inside one process.
package com.google.android.gms.wearable;

public interface MessageEvent {
  String getPath();

  byte[] getData();

  String getSourceNodeId();

  int getRequestId();
}
