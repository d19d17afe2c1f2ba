// Plain stand-in for the Wear message layer: entry points of the in-process channel that carries
// messages between the phone and watch sides (see LocalChannel).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

  public static final Api<Api.ApiOptions.NoOptions> API =
          new Api<>("Wearable.API", new LocalChannel.Builder(), LocalChannel.KEY);

  public static final MessageApi MessageApi = LocalChannel.MESSAGES;

  public static final NodeApi NodeApi = LocalChannel.NODES;

  private Wearable() {
  }
}
