/*
 * Forwards log calls to android.util.Log under one fixed tag and returns Log's own result. The two
 * WithTrace variants log the message first and then walk the throwable's cause chain, logging each
 * throwable as a separate entry.
 */
package com.lanlenex.util;

import android.util.Log;

/**
 * A facade for the android.util.Log class.
 */
public class GpsLog {
  /**
   * The tag we log with.
   */
  private static final String TAG = "GPSe";

  private static void appendStackTrace(StringBuilder sb, StackTraceElement[] trace) {
    for (int i = 0; i < trace.length; i++) {
      sb.append("  ").append(trace[i].toString()).append("\n");
    }
  }

  public static int debug(String msg) {
    return Log.d(TAG, msg);
  }

  public static int error(String msg) {
    return Log.e(TAG, msg);
  }

  public static int errorWithTrace(String msg, Throwable tr) {
    final int result = Log.e(TAG, msg);
    logThrowable(tr);
    return result;
  }

  public static int info(String msg) {
    return Log.i(TAG, msg);
  }

  /**
   * Writes one Log.e entry per throwable, holding its class, message and stack frames. The buffer
   * is cleared after each entry and seeded with "Caused by: " for the next. The walk stops at a
   * null cause or at a throwable that names itself as its cause.
   */
  private static void logThrowable(Throwable tr) {
    var sb = new StringBuilder();
    while (tr != null) {
      sb.append(tr.getClass()).append(": ").append(tr.getMessage()).append("\n");
      appendStackTrace(sb, tr.getStackTrace());
      Log.e(TAG, sb.toString());
      sb.setLength(0);
      sb.append("Caused by: ");
      Throwable nextTr = tr.getCause();
      if (nextTr == tr) {
        sb.append("(recursive)");
        break;
      } else {
        tr = nextTr;
      }
    }
  }

  public static int verbose(String msg) {
    return Log.v(TAG, msg);
  }

  public static int warn(String msg) {
    return Log.w(TAG, msg);
  }

  public static int wtf(String msg) {
    return Log.wtf(TAG, msg);
  }

  public static int wtfWithTrace(String msg, Throwable tr) {
    final int result = Log.wtf(TAG, msg, tr);
    logThrowable(tr);
    return result;
  }
}
