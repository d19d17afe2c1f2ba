// Plain stand-in for the Wear message layer: a device reachable through the in-process channel.
package com.google.android.gms.wearable;

public interface Node {
  String getId();

  String getDisplayName();

  boolean isNearby();
}
