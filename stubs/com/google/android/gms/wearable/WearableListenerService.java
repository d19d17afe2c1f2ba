// Plain stand-in for the Wear message layer: a service that receives the messages sent through the
// in-process channel by every endpoint not built on this service.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

  @Override
  public void onCreate() {
    super.onCreate();
    LocalChannel.register(this);
  }

  @Override
  public void onDestroy() {
    LocalChannel.unregister(this);
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public void onMessageReceived(MessageEvent messageEvent) {
  }
}
