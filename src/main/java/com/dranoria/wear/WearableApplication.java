/*
 * Sets up the expression runtime at process start, and logs uncaught exceptions before handing
 * them to the previous default handler.
 */
package com.dranoria.wear;

import android.app.Application;
import android.util.Log;

public final class WearableApplication extends Application implements Thread.UncaughtExceptionHandler {

  private static final String TAG = WearableApplication.class.getSimpleName();

  private Thread.UncaughtExceptionHandler defaultHandler;

  @Override
  public void onCreate() {
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    // Only the current thread, the one running onCreate, gets this handler; the previous default
    // is kept so crashes can still be forwarded to it.
    Thread.currentThread().setUncaughtExceptionHandler(this);
    // Runs before super.onCreate, so expressions are registered and the refresh scheduled first.
    initializeRuntime();
    super.onCreate();
  }

  private void initializeRuntime() {
    com.lanlenex.ninja.Runtime rt = com.lanlenex.ninja.Runtime.getRuntime();
    Expressions.initialize(rt, this);
    rt.scheduleRefresh();
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    if (ex instanceof StackOverflowError) {
      // Stack overflows have each frame logged on its own line before the general log call.
      deliverStackOverflow((StackOverflowError)ex);
    }
    Log.e(TAG, "Application failed", ex);
    if (defaultHandler != null) {
      defaultHandler.uncaughtException(thread, ex);
    }
  }

  private void deliverStackOverflow(StackOverflowError e) {
    StackTraceElement[] ste = e.getStackTrace();
    for (int i = 0; i < ste.length; i++) {
      StackTraceElement s = ste[i];
      String string = s.toString();
      Log.e(TAG, string);
    }
  }

}
