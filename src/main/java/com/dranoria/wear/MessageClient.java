/*
 * Connects to the Wearable API and sends Messages to one companion node. Each time the connection
 * comes up, the connected nodes are queried and the first nearby one becomes the target. Messages
 * sent before that are held, one per path, and flushed then. If no nodes are connected, the target
 * becomes the NO_TARGET sentinel and sends are dropped until a later connection finds a node.
 * listen and unlisten control whether onMessageReceived, which subclasses override, gets incoming
 * messages.
 */
package com.dranoria.wear;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.lanlenex.util.Logger;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageClient implements MessageApi.MessageListener {

  private static final String TAG = "GPSe";

  /**
   * A distinct String instance, so the identity checks in sendMessage match only this sentinel,
   * never a node id with the same text.
   */
  private static final String NO_TARGET = new String("NO_TARGET");

  private GoogleApiClient apiClient;
  private String targetNodeId;
  private final Object pendingMessageLock = new Object();
  /**
   * Created lazily; keyed by path, so a newer message of the same type replaces the queued one
   * while keeping its original place in insertion order.
   */
  private Map<String, Message> pendingMessages;

  public MessageClient(Context context) {
    apiClient = new GoogleApiClient.Builder(context)
            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
              @Override
              public void onConnected(Bundle bundle) {
                Log.d(TAG, "onConnected: " + bundle);
                // Runs on every successful connect, so each reconnect selects the target again.
                initializeNodes();
              }

              @Override
              public void onConnectionSuspended(int cause) {
                Log.d(TAG, "onConnectionSuspended: " + cause);
              }
            })
            .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
              @Override
              public void onConnectionFailed(ConnectionResult result) {
                Log.d(TAG, "onConnectionFailed: " + result);
              }
            })
            .addApi(Wearable.API)
            .build();
  }

  public void connect() {
    apiClient.connect();
  }

  public void disconnect() {
    apiClient.disconnect();
  }

  /*
   * Find a designated companion node. The result will be used to send messages to the counterpart.
   */

  private void initializeNodes() {
    PendingResult<NodeApi.GetConnectedNodesResult> nodesResult = Wearable.NodeApi.getConnectedNodes(apiClient);
    nodesResult.setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
      @Override
      public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
        List<Node> nodes = getConnectedNodesResult.getNodes();

        // With nodes present but none nearby, the target keeps its previous value, so messages go
        // on queuing while it is still null.
        if (nodes.size() == 0) {
          targetNodeId = NO_TARGET;
        } else {
          for (Node node : nodes) {
            // [TODO] technically, there can be many nearby nodes
            if (node.isNearby()) {
              targetNodeId = node.getId();
              // Queued messages are flushed under the lock; sendMessage takes the same lock again,
              // which Java's reentrant monitors allow.
              synchronized (pendingMessageLock) {
                if (pendingMessages != null) {
                  for (Map.Entry<String, Message> entry : pendingMessages.entrySet()) {
                    sendMessage(entry.getValue());
                  }
                  pendingMessages.clear();
                }
              }
              break;
            }
          }
        }
      }
    });
  }  // initializeNodes

  public void sendMessage(Message message) {
    // NO_TARGET discards the queued messages along with this one.
    if (targetNodeId == NO_TARGET) {
      if (pendingMessages != null) {
        pendingMessages.clear();
      }
    } else {
      synchronized (pendingMessageLock) {
        // If connected with a known target, the message goes out as its path plus encoded bytes;
        // otherwise it is queued for initializeNodes to flush.
        if (apiClient.isConnected() && targetNodeId != null) {
          try {
            Wearable.MessageApi.sendMessage(apiClient, targetNodeId, message.getPath(), message.getEncoded()).
                    setResultCallback(
                            new ResultCallback<MessageApi.SendMessageResult>() {
                              @Override
                              public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                // Send failures are only logged; the message is not queued again.
                                if (!sendMessageResult.getStatus().isSuccess()) {
                                  Log.e(TAG, "Failed to send message with status code: "
                                          + sendMessageResult.getStatus().getStatusCode());
                                }
                              }
                            }
                    );
          } catch (IOException e) {
            // An encoding error drops the message after logging.
            Logger.e("Failed to encode message", e);
          } catch (MessageException e) {
            Logger.e("Failed to encode message", e);
          }
        } else {
          if (pendingMessages == null) {
            pendingMessages = new LinkedHashMap<>();
          }
          pendingMessages.put(message.getPath(), message);
        }
      }
    }
  } // sendMessage

  public void listen() {
    Wearable.MessageApi.addListener(apiClient, this);
  }

  public void unlisten() {
    Wearable.MessageApi.removeListener(apiClient, this);
  }

  /* MessageListener */

  @Override
  public void onMessageReceived(MessageEvent messageEvent) {
  }

}
