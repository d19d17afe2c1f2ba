// Plain stand-in for the Wear message layer: lists the peer reachable through the in-process
// channel.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.List;

public interface NodeApi {

  interface GetConnectedNodesResult extends Result {
    List<Node> getNodes();
  }

  PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client);
}
