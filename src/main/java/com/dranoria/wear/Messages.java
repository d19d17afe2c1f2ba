/*
 * Registry of the message types exchanged with the phone, each a path under /command/, plus the
 * field names they use. Every constant's MessageType constructor registers it here by path. find
 * turns an incoming event back into a decoded Message of the matching type.
 */
package com.dranoria.wear;

import android.graphics.Rect;
import android.location.Location;

import com.google.android.gms.wearable.MessageEvent;
import com.lanlenex.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class Messages {

  private static final String COMMAND_PREFIX = "/command/";

  /**
   * Field key for a message's main payload, used by setContent and getContent; any field put under
   * this name is read back as the content.
   */
  static final String CONTENT = "@content";
  public static final String EXPRESSION_NAME = "name";
  public static final String EXPRESSION_VALUE = "value";
  public static final String IS_TRACKING = "isTracking";
  public static final String TRACK_NAME = "trackName";

  /**
   * Must stay declared above the constants, since static fields initialize in order and each
   * constant's constructor adds itself to this map.
   */
  private static final Map<String, MessageType> ALL_MESSAGES = new HashMap<>();

  /**
   * Example: this path is /command/CreateWaypoint/start.
   */
  public static final MessageType CREATE_WAYPOINT =
          new MessageType(COMMAND_PREFIX + "CreateWaypoint/start");

  public static final MessageType CREATE_WAYPOINT_CANCEL =
          new MessageType(COMMAND_PREFIX + "CreateWaypoint/cancel");

  public static final MessageType CREATE_WAYPOINT_NOW =
          new MessageType(COMMAND_PREFIX + "CreateWaypoint/now");

  public static final MessageType<Location> CREATE_WAYPOINT_CHANGED =
          new MessageType<>(COMMAND_PREFIX + "CreateWaypoint/changed");

  public static final MessageType<Location> TRACKING_CONTINUE =
          new MessageType<>(COMMAND_PREFIX + "Tracking/continue");

  public static final MessageType<Location> TRACKING_STATUS =
          new MessageType<>(COMMAND_PREFIX + "Tracking/status");

  public static final MessageType<Location> TRACKING_PAUSE =
          new MessageType<>(COMMAND_PREFIX + "Tracking/pause");

  public static final MessageType<Location> TRACKING_RECORD =
          new MessageType<>(COMMAND_PREFIX + "Tracking/record");

  public static final MessageType<Rect> FETCH_DASHBOARD =
          new MessageType<>(COMMAND_PREFIX + "Dashboard/fetch");

  public static final MessageType<Location> DASHBOARD_CONFIG =
          new MessageType<>(COMMAND_PREFIX + "Dashboard/config");

  public static final MessageType<Location> DASHBOARD_CHANGED =
          new MessageType<>(COMMAND_PREFIX + "Dashboard/changed");

  public static final MessageType<String> SUBSCRIBE_EXPRESSION =
          new MessageType<>(COMMAND_PREFIX + "Expression/subscribe");

  public static final MessageType<String> UNSUBSCRIBE_EXPRESSION =
          new MessageType<>(COMMAND_PREFIX + "Expression/unsubscribe");

  public static final MessageType<Location> UPDATE_EXPRESSION =
          new MessageType<>(COMMAND_PREFIX + "Expression/update");

  static void add(MessageType messageType) {
    // A second type with the same path replaces the first, so find can only ever return the later
    // one.
    Messages.ALL_MESSAGES.put(messageType.getPath(), messageType);
  }

  public static Message find(MessageEvent event) {
    String path = event.getPath();
    MessageType type = Messages.ALL_MESSAGES.get(path);
    if (type != null) {
      Logger.d("Found message type " + type + " from path " + path);
      return type.decode(event);
    } else {
      // Unknown paths fail with the path as the exception message rather than returning null.
      throw new IllegalArgumentException(path);
    }
  }

}
